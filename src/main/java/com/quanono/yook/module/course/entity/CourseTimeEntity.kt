/*
 * Immutable time record except isSelect, a mutable flag starting false; only dayDate, repeatWeek
 * and courseId may be null.
 */
package com.quanono.yook.module.course.entity

data class CourseTimeEntity(
    val isNewRecord: Boolean,
    val id: String,
    val status: String,
    val createDate: String,
    val type: String,
    val startDate: String,
    val endDate: String,
    val dayDate: String?,
    val repeatWeek: String?,
    val userId: String,
    val courseId: String?,
    var isSelect: Boolean = false
)
