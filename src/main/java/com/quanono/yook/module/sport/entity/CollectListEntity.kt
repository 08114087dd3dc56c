/*
 * One collected item: its author's UserInfo, cover, titles, text, image list, video field and an
 * Int count. None of the fields is nullable.
 */
package com.quanono.yook.module.sport.entity

data class CollectListEntity(
    val userInfo: UserInfo,
    val id: String,
    val cover: String,
    val title: String,
    val subtitle: String,
    val createDate: String,
    val content: String,
    val imgs: List<String>,
    val remarks: String,
    val type: String,
    val imgOrVideo: String,
    val video: String,
    val count: Int
)
