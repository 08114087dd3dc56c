/*
 * Read-only record of counts, strings, a string list, boolean flags and a nested UserInfo; data
 * class equality compares every field.
 */
package com.quanono.yook.module.commonVm.entity

data class SearchDynamicEntity(
    val collectionNumber: Int,
    val content: String,
    val cover: String,
    val createDate: String,
    val fabulousNumber: Int,
    val id: String,
    val imgOrVideo: String,
    val imgs: List<String>,
    val isNewRecord: Boolean,
    val is_collection: Boolean,
    val is_fabulous: Boolean,
    val is_follow: Boolean,
    val is_personal: Boolean,
    val replyNumber: Int,
    val type: String,
    val userId: String,
    val userInfo: UserInfo,
    val video: String
)
