/*
 * Immutable record of one income entry, carrying amounts, commission identifiers and optional user
 * details.
 */
package com.quanono.yook.module.wallet.entity

/**
 * userInfo uses the sport module's UserInfo type, not this package's, and may be null.
 */
data class IncomeListEntity(
        val balance: Double,
        val commId: String,
        val commName: String,
        val createDate: String,
        val id: String,
        val incomeAmount: Double,
        val incomeId: String,
        val isNewRecord: Boolean,
        val type: String,
        val userInfo: com.quanono.yook.module.sport.entity.UserInfo?
)
