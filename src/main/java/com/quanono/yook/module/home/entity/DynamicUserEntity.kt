/*
 * Holds the userName and headPortrait kept for a post or reply author.
 */
package com.quanono.yook.module.home.entity

data class DynamicUserEntity(
    val isNewRecord: Boolean,
    val userName: String,
    val headPortrait: String
)
