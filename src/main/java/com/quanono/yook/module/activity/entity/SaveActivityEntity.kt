package com.quanono.yook.module.activity.entity

/**
 * Every field is a String, including coordinates, counts, cost and dates, so nothing here checks
 * ranges or formats; callers must parse them. Only typeId is var and may be reassigned after
 * construction. Equality compares every field, id included.
 */
data class SaveActivityEntity(
    /**
     * 活动结束日期
     */
    val activeEndDate: String,
    /**
     * 活动开始日期
     */
    val activeStartDate: String,
    /**
     * 活动状态
     */
    val activeStatus: String,
    /**
     * 地址
     */
    val address: String,
    /**
     * 详细介绍
     */
    val content: String,
    /**
     * 收费
     */
    val cost: String,
    /**
     * 封面
     */
    val cover: String,
    /**
     * 参与活动密码
     */
    val encryptedPassword: String,
    /**
     * 报名结束日期
     */
    val enrollEndDate: String,
    /**
     * 报名开始日期
     */
    val enrollStartDate: String,
    /**
     * 性别要求
     */
    val genderRequirements: String,
    /**
     * 图片或视频
     */
    val imgOrVideo: String,
    /**
     * 纬度
     */
    val latitude: String,
    /**
     * 经度
     */
    val longitude: String,
    /**
     * 最大参加人数
     */
    val participantsMax: String,
    /**
     * 最少参加人数
     */
    val participantsMin: String,
    /**
     * 覆盖范围（可选的范围）
     */
    val range: String,
    /**
     * 范围地区（如有指定活动覆盖区域）
     */
    val rangeAddress: String,
    /**
     * 参与要求
     */
    val requirement: String,
    /**
     * 副标题
     */
    val subtitle: String,
    /**
     * 标题
     */
    val title: String,
    /**
     * 类型ID
     */
    var typeId: String,
    val id: String
)
