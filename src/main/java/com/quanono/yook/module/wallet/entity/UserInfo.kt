/*
 * Immutable user profile; cover is typed Any, so readers must cast it.
 */
package com.quanono.yook.module.wallet.entity

data class UserInfo(
        val cover: Any,
        val headPortrait: String,
        val isNewRecord: Boolean,
        val phone: String,
        val userName: String
)
