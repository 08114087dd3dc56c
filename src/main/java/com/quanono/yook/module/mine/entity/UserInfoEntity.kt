package com.quanono.yook.module.mine.entity

//status	String	用户状态(0:正常 1:禁用)
//"headPortrait"	"/default/head_portrait.jpg"	String	用户头像
//"isNewRecord"	false	Boolean
//"id"	String
//"phone"	String
//"userName"	String
//"gender"	"1"	String	性别(1:男 2:女)
//"birthday"	String	生日
//"invitationCode"	String	邀请码
//"isAuthentication"	"0"	String	是否企业认证(0:未认证 1:已认证)
//"isBlacklist"	"0"	String	是否拉黑(0:没拉黑 1:拉黑)
//"followNumber"	Int	关注数
//"fansNumber"	Int	粉丝数
//"dynamicNumber"	Int	动态数
//"fabulousNumber"	Int	获赞数
//"intro"	String	简介
data class UserInfoEntity(
    val isNewRecord: Boolean,
    /**
     * 用户ID
     */
    val id: String,
    val status: String,
    val phone: String,
    /**
     * 用户姓名
     */
    val userName: String,
    val gender: String,
    val birthday: String,
    val headPortrait: String,
    val invitationCode: String,
    //背景图
    val cover: String,
    var is_follow: Boolean,

    val isAuthentication: String,
    val isBlacklist: String,
    val followNumber: Int,
    val fansNumber: Int,
    val dynamicNumber: Int,
    val fabulousNumber: Int,
    val intro: String,
    val title: String
)
