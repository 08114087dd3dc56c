/*
 * Carries one course's detail fields as a data class; most fields are nullable, while isNewRecord,
 * id, status, userId, isTopping, courseStatus and userInfo must always be supplied.
 */
package com.quanono.yook.module.course.entity

/**
 * courseStatus, is_follow, is_collection and is_personal are var, so they can be changed in place
 * after construction, and data-class equals and hashCode then reflect the new values.
 */
data class CourseDetailEntity(
    val isNewRecord: Boolean,
    val id: String,
    val status: String,
    val remarks: String?,
    val typeId: String?,
    val userId: String,
    val cover: String?,
    val title: String?,
    val subtitle: String?,
    val content: String?,
    val isTopping: String, //是否置顶
    val requirement: String?,
    val imgOrVideo: String?,
    val cost: Double?,
    val carryNumber: Int?,
    val genderRequirements: String?,
    var courseStatus: String,
    val range: Int?,
    val periodDuration: Long?,
    val releaseDate: String?,
    val blacklist: String?,
    val freeDateId: String?,
    val noticeUrl: String?,
    val intor: String?,
    var is_follow: Boolean?,
    var is_collection: Boolean?,
    var is_personal: Boolean?,
    val imgs: List<String>?,
    val userInfo: CourseUserInfo,
    val count: Int?,
    val courseFieldList: List<CourseAddressRequireEntity>?,
    val courseDateList: List<CourseTimeEntity>?
)
