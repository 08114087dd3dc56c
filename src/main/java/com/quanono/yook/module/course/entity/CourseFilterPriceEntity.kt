/*
 * Immutable min–max float range paired with a value string.
 */
package com.quanono.yook.module.course.entity

data class CourseFilterPriceEntity(
    val min: Float,
    val max: Float,
    val value: String,
)
