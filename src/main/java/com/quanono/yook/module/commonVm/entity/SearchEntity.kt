/*
 * Holds one search result: its author, text, media links, a count and two password flags, all as
 * immutable values.
 */
package com.quanono.yook.module.commonVm.entity

/**
 * All properties are non-null and read-only.
 */
data class SearchEntity(
    val id: String,
    val userInfo: UserInfo,
    val createDate: String,
    val content: String,
    val type: String,
    val imgOrVideo: String,
    val video: String,
    val cover: String,
    val count: Int,
    val title: String,
    val remarks: String,
    val subtitle: String,
    val headPortrait: String,
    val userName: String,
    val is_password: Boolean,
    val is_user_password: Boolean,
    val imgs: List<String>
)
