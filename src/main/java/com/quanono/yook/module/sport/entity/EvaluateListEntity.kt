package com.quanono.yook.module.sport.entity

/**
 * Equality covers all eleven fields; isTopping is text, unlike the Boolean isNewRecord.
 */
data class EvaluateListEntity(
    val coachId: String, //教练ID
    val commid: String,
    val cover: String, //cover
    val headPortrait: String, //头像
    val id: String, //id
    val isNewRecord: Boolean, //是否新纪录
    val isTopping: String, //是否置顶
    val orderId: String, //订购id
    val title: String, //标题
    val type: String,
    val userName: String, //用户名
)
