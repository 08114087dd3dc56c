/*
 * Author details nested in SearchEntity; cover accepts any non-null value.
 */
package com.quanono.yook.module.commonVm.entity

data class UserInfo(
    val cover: Any,
    val headPortrait: String,
    val isNewRecord: Boolean,
    val userName: String
)
