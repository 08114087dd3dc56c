/*
 * Holds the same fields as AliPayBindDetail except the flags, as var properties settable in place.
 */
package com.quanono.yook.module.wallet.entity

data class WithDrawEntity(
    var id :String,
    var updateDate :String,
    var userId :String,
    var alipayNumber :String,
    var balance : Double
)
