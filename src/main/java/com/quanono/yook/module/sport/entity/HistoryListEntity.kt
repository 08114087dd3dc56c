package com.quanono.yook.module.sport.entity

/**
 * Has EvaluateListEntity's fields plus startDate, endDate, isClock, talkUserId and userRole;
 * equality spans all sixteen.
 */
data class HistoryListEntity(
    val coachId: String, //教练ID
    val cover: String, //cover
    val endDate: Long, //结束日期
    val headPortrait: String, //头像
    val id: String, //id
    val isClock: String,
    val isNewRecord: Boolean, //是否新纪录
    val isTopping: String, //是否置顶
    val orderId: String, //订购id
    val startDate: Long,
    val title: String, //标题
    val type: String,
    val userName: String, //用户名
    val talkUserId: String,
    val commid:String,
    val userRole: String, //用户角色

)
