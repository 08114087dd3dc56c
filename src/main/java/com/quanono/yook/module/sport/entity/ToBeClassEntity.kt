/*
 * Immutable record of timing, status and display fields; startDate and endDate are Long values,
 * and orderId is the only nullable field.
 */
package com.quanono.yook.module.sport.entity

data class ToBeClassEntity(
    val carryNumber: Int,
    val cover: String,
    val endDate: Long,
    val id: String,
    val isClock: String,
    val isNewRecord: Boolean,
    val isTopping: String,
    val orderId: String?,
    val startDate: Long,
    val status: String,
    val title: String,
    val type: String,
    val userId: String,
    val remarks: String
)
