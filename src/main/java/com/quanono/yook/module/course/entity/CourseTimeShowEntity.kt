/*
 * Groups a date string with a reassignable, mutable list of TimePointEntity.
 */
package com.quanono.yook.module.course.entity

data class CourseTimeShowEntity(
    val date: String,
    var pointList: MutableList<TimePointEntity>
)
