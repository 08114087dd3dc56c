/*
 * Holds a course comment with its author, images and nested replies; the status and type codes are
 * explained beside their fields.
 */
package com.quanono.yook.module.course.entity

data class CourseCommentEntity(
    val userInfo: CourseUserInfo,
    val createDate: String,
    val id: String,
    val status:String, //1-正常  2-审核未通过
    val parentId: String,
    val userId:String,
    val replyId: String,
    val content: String,
    val courseId: String,
    val type: String, //1-评价  2-咨询
    val imgUrls: List<String>,
    val courseCommentList: List<CourseCommentReplayEntity>
)
