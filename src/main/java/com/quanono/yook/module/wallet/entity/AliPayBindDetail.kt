/*
 * Immutable Alipay binding record: account number, balance and bind flag, with generated equality.
 */
package com.quanono.yook.module.wallet.entity

data class AliPayBindDetail(
    val isNewRecord: Boolean,
    val id :String,
    val updateDate :String,
    val userId :String,
    val alipayNumber :String,
    val balance : Double,
    val is_bind: Boolean
)
