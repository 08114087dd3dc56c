package com.quanono.yook.module.mine.entity

/**
 * One blocked user: the entry's id and the user shown.
 */
data class BlackListItemEntity(
    val blacklistId: String,
    val userInfo: UserInfo
)
