/*
 * Pairs a filter key and value with a mutable selection flag, initially false.
 */
package com.quanono.yook.module.course.entity

data class CourseFilterEntity(
    val value: String,
    val key: String,
    var isSelected: Boolean = false,
)
