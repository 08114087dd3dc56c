/*
 * Immutable value holder in which every flag, such as isPush, is a String; only isNewRecord is a
 * Boolean.
 */
package com.quanono.yook.module.mine.entity

data class MsgSetEntity(
    val dynamicRange: String,
    val id: String,
    val isMail: String,
    val isNewRecord: Boolean,
    val isNotification: String,
    val isPush: String,
    val isRecommend: String,
    val isRemind: String,
    val userId: String
)
