/*
 * Immutable record of one item, holding collectionNumber, fabulousNumber and replyNumber counters,
 * text and media strings, and the poster's UserInfo.
 */
package com.quanono.yook.module.mine.entity

data class HomeVideoItemEntity(
    val collectionNumber: Int,
    val content: String,
    val cover: String,
    val createDate: String,
    val fabulousNumber: Int,
    val id: String,
    val imgVideo: String,
    val isNewRecord: Boolean,
    val replyNumber: Int,
    val type: String,
    val userId: String,
    val userInfo: UserInfo
)
