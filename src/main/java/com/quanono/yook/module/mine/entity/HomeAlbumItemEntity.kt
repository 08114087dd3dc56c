/*
 * Immutable value for one album entry; data class equality compares all five fields.
 */
package com.quanono.yook.module.mine.entity

data class HomeAlbumItemEntity(
    val createDate: String,
    val id: String,
    val isNewRecord: Boolean,
    val url: String,
    val userId: String
)
