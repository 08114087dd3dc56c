/*
 * Holds one reply entry as an id, a CourseUserInfo for the author and the text content.
 */
package com.quanono.yook.module.course.entity

data class CourseCommentReplayEntity(
    val id: String,
    val userInfo:CourseUserInfo,//评论的用户信息
    val content: String,
)
