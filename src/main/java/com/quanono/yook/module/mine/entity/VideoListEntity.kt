/*
 * Holds one video list item as read-only values (counts, text, media strings and a nested
 * UserInfo), with no logic of its own.
 */
package com.quanono.yook.module.mine.entity

/**
 * Every property is val, so changes go through the generated copy.
 */
data class VideoListEntity(
    val collectionNumber: Int,
    val content: String,
    val createDate: String,
    val fabulousNumber: Int,
    val id: String,
    /**
     * '封面图(视频类型是视频则封面图数组中只有一个)
     */
    val imgVideo: String,
    val isNewRecord: Boolean,
    val isReprint: String,
    val replyNumber: Int,
    val userId: String,
    val userInfo: UserInfo,
    val videoType: String,
    val title: String,
    val cover: String
)
