/*
 * Immutable set of integer motion totals: continuity and cumulative days, duration, course and
 * active counts, and integral.
 */
package com.quanono.yook.module.sport.entity

data class MotionDataEntity(
    val continuityMotionDay: Int,
    val cumulativeActiveNumber: Int,
    val cumulativeCourseNumber: Int,
    val cumulativeMotionDay: Int,
    val cumulativeMotionDuration: Int,
    val integral: Int
)
