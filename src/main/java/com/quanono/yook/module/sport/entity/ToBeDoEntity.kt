/*
 * Immutable record of one scheduled item with its title, coach, user, status and flags.
 */
package com.quanono.yook.module.sport.entity

/**
 * Only startDate and endDate are Long; orderId alone may be null, so readers must handle a missing
 * order.
 */
data class ToBeDoEntity(
    val coachId: String,
    val cover: String,
    val endDate: Long,
    val headPortrait: String,
    val id: String,
    val isClock: String,
    val isNewRecord: Boolean,
    val isTopping: String,
    val remarks: String,
    val startDate: Long,
    val status: String,
    val title: String,
    val type: String,
    val userName: String,
    val userRole: String,
    val talkUserId: String,
    val isFree: String,
    val orderId: String?,
)
