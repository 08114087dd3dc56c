/*
 * One clock record with status, type, role, a Long start and end time, and an id that may be null.
 */
package com.quanono.yook.module.sport.entity

data class ClockItemEntity(
    val isNewRecord: Boolean,
    val remarks: String,
    val status: String,
    val type: String,
    val startDate: Long,
    val endDate: Long,
    val userRole: String,
    val id: String?
)
