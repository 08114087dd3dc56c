/*
 * Holds one luck draw code record; isWinning is a String, unlike the Boolean isNewRecord.
 */
package com.quanono.yook.module.sport.entity

data class LuckDrawCodeItemEntity(
    val code: String,
    val createDate: String,
    val id: String,
    val isNewRecord: Boolean,
    val isWinning: String,
    val luckId: String,
    val userId: String,
    val userInfo: UserInfo
)
