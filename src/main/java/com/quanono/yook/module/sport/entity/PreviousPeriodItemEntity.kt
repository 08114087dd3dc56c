/*
 * Immutable record of a past prize period with all of Month's fields except status; winningCode,
 * userId and headImg are nullable, so callers must handle their absence.
 */
package com.quanono.yook.module.sport.entity

data class PreviousPeriodItemEntity(
        val createDate: String,
        val endDate: String,
        val id: String,
        val isNewRecord: Boolean,
        val prizeImg: String,
        val prizeName: String,
        val sort: Int,
        val startDate: String,
        val title: String,
        val type: String,
        val updateDate: String,
        val winningCode: String?,
        val userId: String?,
        val headImg: String?
)
