package com.quanono.yook.module.mine.entity

/**
 * 用户关注列表
 */
data class FollowItemEntity(
    val cover: Any,
    val headPortrait: String,
    val id: String,
    val type: String,
    val isNewRecord: Boolean,
    val is_follow: Boolean,
    val userName: String)
