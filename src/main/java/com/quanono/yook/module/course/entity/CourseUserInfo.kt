/*
 * Carries a course user's name, head portrait value and new-record flag.
 */
package com.quanono.yook.module.course.entity

data class CourseUserInfo (val isNewRecord: Boolean,
                           val userName: String,
                           val headPortrait: String
)
