/*
 * Holds one post: its content, cover, video, image list, counters and per-viewer flags, plus its
 * poster as a DynamicUserEntity, where userInfo and userInfoList may both be null.
 */
package com.quanono.yook.module.home.entity

/**
 * Counters and the follow, collection and fabulous flags are var, so they can change in place, and
 * equals and hashCode include them.
 */
data class DynamicEntity(
    val isNewRecord: Boolean,
    val id: String,
    val createDate: String,
    val userId: String,
    val content: String,
    val cover: String,
    val video: String,
    var collectionNumber: Int,
    var fabulousNumber: Int,
    val replyNumber: Int,
    val type: String,
    val videoType: String,
    val isReprint: String?,
    val source: String?,
    val imgs: List<String>,
    val imgOrVideo: String,
    val address: String,
    val userInfo: DynamicUserEntity?,
    val userInfoList: List<DynamicUserEntity>?,
    var is_follow: Boolean,
    val is_personal: Boolean,
    var is_collection: Boolean,
    var is_fabulous: Boolean
)
