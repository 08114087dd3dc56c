/*
 * Mutable course record whose fields all have defaults, so an empty instance can be created and
 * then filled in field by field.
 */
package com.quanono.yook.module.course.entity

class CourseEntity {
    var blacklist: String = ""
    var id: String? = ""
    var carryNumber: Int = 0
    var content: String = ""
    var cost: Double = 0.0
    var courseStatus: Int = 1
    var cover: String = ""
    var imgOrVideo: String = ""
    var periodDuration: Long = 0
    var range: Int = 0
    var requirement: String = ""
    var subtitle: String = ""
    var title: String = ""
    var typeId: String = ""
    var genderRequirements: String = ""
    var freeDateId: String = ""
    /**
     * Null until a list is assigned, so callers must null-check it before iterating.
     */
    var courseFieldList: MutableList<CourseAddressRequireEntity>? = null
}
