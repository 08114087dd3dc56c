/*
 * Immutable record of one order entry: goods name, cover, user name and portrait, order status and
 * pay amount, mostly held as strings.
 */
package com.quanono.yook.module.sport.entity

data class ToBeConfirmedEntity(
    val commId: String,
    val cover: String,
    val createDate: String,
    val goodsName: String,
    val headPortrait: String,
    val id: String,
    val isNewRecord: Boolean,
    val isTopping: String,
    val orderStatus: String,
    val remarks: String,
    val type: String,
    val userName: String,
    val payAmount: String
)
