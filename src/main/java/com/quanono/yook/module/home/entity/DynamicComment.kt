package com.quanono.yook.module.home.entity

/**
 * 功能动态评论
 */
data class DynamicComment(
    val isNewRecord: Boolean,//是否是新纪录
    val id: String,
    val createDate: String,
    val replyId: String,
    val content: String,
    val is_personal: Boolean,
    val userInfo: DynamicUserEntity?,
    val replyNumber: Int,
    val dynamicReplyList: List<DynamicReplyEntity>

)
