/*
 * Holds the detail of one activity as an immutable value: start, end and enrollment dates as
 * strings, a location given by latitude and longitude, participant limits, media, and the viewer's
 * collection, follow, enrollment and ownership flags.
 */
package com.quanono.yook.module.activity.entity

/**
 * As a data class, it gets equals, hashCode, copy and toString built from every constructor field.
 * Only noticeUrl and intor may be null, so every other value must be supplied to build one.
 */
data class ActiveDetailEntity(
    val activeEndDate: String,
    val activeStartDate: String,
    val activeStatus: String,
    val address: String,
    val content: String,
    val cost: Double,
    val cover: String,
    val createDate: String,
    val encryptedPassword: String,
    val enrollEndDate: String,
    val enrollNumber: Int,
    val enrollStartDate: String,
    val genderRequirements: String,
    val id: String,
    val imgOrVideo: String,
    val imgs: List<String>,
    val isNewRecord: Boolean,
    val isTopping: String,
    val `is_collection`: Boolean,
    val `is_follow`: Boolean,
    val latitude: Double,
    val longitude: Double,
    val participantsMax: Int,
    val participantsMin: Int,
    val range: Int,
    val rangeAddress: String,
    val requirement: String,
    val status: String,
    val subtitle: String,
    val title: String,
    val noticeUrl:String?,
    val typeId: String,
    val updateDate: String,
    val userId: String,
    val intor: String?,
    val userInfo: UserInfo,
    val `is_oneself`: Boolean,
    val `is_enroll`:Boolean
)
