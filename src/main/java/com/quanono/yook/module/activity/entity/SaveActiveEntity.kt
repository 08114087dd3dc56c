package com.quanono.yook.module.activity.entity

/**
 * Every field but imgs is a String, including coordinates, counts, cost and dates, so nothing here checks
 * ranges or formats; callers must parse them. Every field is var with an empty default, so the
 * publishing screen fills it step by step. Equality compares every field, id included.
 */
data class SaveActiveEntity(
    /**
     * 活动结束日期
     */
    var activeEndDate: String = "",
    /**
     * 活动开始日期
     */
    var activeStartDate: String = "",
    /**
     * 活动状态
     */
    var activeStatus: String = "",
    /**
     * 地址
     */
    var address: String = "",
    /**
     * 详细介绍
     */
    var content: String = "",
    /**
     * 收费
     */
    var cost: String = "",
    /**
     * 封面
     */
    var cover: String = "",
    /**
     * 参与活动密码
     */
    var encryptedPassword: String = "",
    /**
     * 报名结束日期
     */
    var enrollEndDate: String = "",
    /**
     * 报名开始日期
     */
    var enrollStartDate: String = "",
    /**
     * 性别要求
     */
    var genderRequirements: String = "",
    /**
     * 图片或视频
     */
    var imgOrVideo: String = "",
    /**
     * 纬度
     */
    var latitude: String = "",
    /**
     * 经度
     */
    var longitude: String = "",
    /**
     * 最大参加人数
     */
    var participantsMax: String = "",
    /**
     * 最少参加人数
     */
    var participantsMin: String = "",
    /**
     * 覆盖范围（可选的范围）
     */
    var range: String = "",
    /**
     * 范围地区（如有指定活动覆盖区域）
     */
    var rangeAddress: String = "",
    /**
     * 参与要求
     */
    var requirement: String = "",
    /**
     * 副标题
     */
    var subtitle: String = "",
    /**
     * 标题
     */
    var title: String = "",
    /**
     * 类型ID
     */
    var typeId: String = "",
    var id: String = "",
    /**
     * 活动图片
     */
    var imgs: List<String> = emptyList()
)
