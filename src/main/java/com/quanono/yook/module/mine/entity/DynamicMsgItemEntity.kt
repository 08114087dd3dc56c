/*
 * Immutable value for one dynamic message; respondentsName accepts any non-null type, and userInfo
 * nests a UserInfo value.
 */
package com.quanono.yook.module.mine.entity

data class DynamicMsgItemEntity(
    val content: String,
    val createDate: String,
    val id: String,
    val imgVideo: String,
    val isNew: String,
    val isNewRecord: Boolean,
    val respondentsName: Any,
    val senderId: String,
    val thumbnail: String,
    val type: String,
    val userId: String,
    val userInfo: UserInfo
)
