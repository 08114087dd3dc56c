/*
 * Links an integer repeatKey to a weekDay string, with a mutable selection flag.
 */
package com.quanono.yook.module.course.entity

data class CourseTimeRepeatEntity(
    val repeatKey: Int,
    val weekDay: String,
    var isSelect: Boolean = false
)
