package com.quanono.yook.module.login.entity

/**
 * describe:登录传递的用户信息
 */
data class LoginSmsEntity(
    val isNewRecord: Boolean,
    val id: String,
    val userName: String,
    val status: String,
    val phone: String,
    val headPortrait: String,
    val invitationCode: String,
    val is_new_user: Boolean,
    val token: String,
    val substr: String


)
