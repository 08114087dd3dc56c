/*
 * Immutable record; cover is typed Any, so callers must cast before use.
 */
package com.quanono.yook.module.mine.entity

data class UserInfo(
    val cover: Any,
    val headPortrait: String,
    val isNewRecord: Boolean,
    val userName: String
)
