/*
 * Immutable payment-request value of six required strings, compared field by field.
 */
package com.quanono.yook.utils.pay

data class WxPayReq(
    val appId:String,
    val nonceStr:String,
    val partnerId:String,
    val prepayId:String,
    val timeStamp:String,
    val sign:String
)
