package com.quanono.yook.module.sport.entity

/**
 * All six fields are non-null and all take part in equals, hashCode and copy.
 */
data class ComplainInfoEntity(
    val id: String, //id
    val money: Double, //金额
    val title: String, //标题
    val type: String,
    val userHead: String, //用户头像
    val userNickname: String, //用户昵称
)
