package com.quanono.yook.module.login.entity

/**
 * describe:登录传递的用户信息
 */
data class LoginPwdEntity(
    val isNewRecord: Boolean,
    val id: String,
    val status: String,
    val phone: String,
    val userName: String,
    val gender: String,
    val birthday: String,
    val headPortrait: String,
    val invitationCode: String,
    val is_new_user: Boolean,//是否是首次注册
    val is_bind: Boolean,//是否绑定手机号
    val token: String,
    val substr: String
)
