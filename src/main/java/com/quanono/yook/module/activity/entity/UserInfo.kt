package com.quanono.yook.module.activity.entity

/**
 * 用戸信息実体
 */
data class UserInfo(
    val cover: Any,
    val headPortrait: String,
    val isNewRecord: Boolean,
    val phone: String,
    val userName: String
)
