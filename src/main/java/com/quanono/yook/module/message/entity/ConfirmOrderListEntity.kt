/*
 * Immutable data class holding one confirm-order row, with equality, copy and toString generated
 * from its fields.
 */
package com.quanono.yook.module.message.entity

/**
 * All nineteen properties are non-null vals; isSelect is a String, while isNewRecord is a Boolean.
 */
data class ConfirmOrderListEntity(
    val appointmentDate: String,
    val appointmentStatus: String,
    val carryNumber: Int,
    val createDate: String,
    val duration: Int,
    val gender: String,
    val goodsAmount: Double,
    val headPortrait: String,
    val id: String,
    val isNewRecord: Boolean,
    val isSelect: String,
    val orderId: String,
    val otherAmount: Double,
    val payAmount: Double,
    val phone: String,
    val remarks: String,
    val title: String,
    val talkUserId: String,
    val userName: String
)
