/*
 * Holds one reply: its content, its author as a non-null DynamicUserEntity, and respondentsName.
 */
package com.quanono.yook.module.home.entity

/**
 * Unlike DynamicEntity, every field here is read-only.
 */
data class DynamicReplyEntity(
    val isNewRecord: Boolean,
    val id: String,
    val createDate: String,
    val userId: String,
    val replyId: String,
    val content: String,
    val is_personal: Boolean,
    val userInfo: DynamicUserEntity,
    val respondentsName: String

)
