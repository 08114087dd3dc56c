/*
 * Immutable holder for one course record, pairing numeric cost, count and periodDuration with
 * display strings and an embedded UserInfo.
 */
package com.quanono.yook.module.mine.entity

/**
 * Fields typed Any or List<Any> declare no shape, so callers must check or cast before reading
 * them.
 */
data class HomeCourseEntity(
    val blacklist: Any,
    val carryNumber: Any,
    val content: Any,
    val cost: Double,
    val count: Int,
    val courseDateList: List<Any>,
    val courseFieldList: List<Any>,
    val cover: String,
    val genderRequirements: Any,
    val id: String,
    val imgOrVideo: Any,
    val imgs: List<Any>,
    val intor: Any,
    val isNewRecord: Boolean,
    val isTopping: String,
    val noticeUrl: Any,
    val periodDuration: Int,
    val range: Any,
    val remarks: String,
    val requirement: Any,
    val subtitle: String,
    val title: String,
    val typeId: Any,
    val userInfo: UserInfo
)
