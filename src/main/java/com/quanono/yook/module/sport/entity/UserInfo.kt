/*
 * Holds a user's name, phone and portrait; cover is typed Any, so readers must check its type.
 */
package com.quanono.yook.module.sport.entity

data class UserInfo(
    val cover: Any,
    val headPortrait: String,
    val isNewRecord: Boolean,
    val phone: String,
    val userName: String,
)
