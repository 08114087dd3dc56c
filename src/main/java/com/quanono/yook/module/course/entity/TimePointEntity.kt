/*
 * Pairs a type string with one chosen integer time point.
 */
package com.quanono.yook.module.course.entity

data class TimePointEntity(
    val type: String,
    val point: Int,
//  选择的时间点
)
