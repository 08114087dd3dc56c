/*
 * Holds a course address option with its coordinates; selected starts false, and id is mutable and
 * nullable.
 */
package com.quanono.yook.module.course.entity

data class CourseAddressRequireEntity(
    var id:String?,
    val latitude:Double,
    val longitude:Double,
    val fieldName:String,
    val address:String, //场地地址
    val demand:String, //位置
    var selected:Boolean = false
)
