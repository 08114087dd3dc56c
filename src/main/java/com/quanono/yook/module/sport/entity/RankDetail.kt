/*
 * One user's immutable ranking entry: identity, display fields, a motion value and an untyped
 * list.
 */
package com.quanono.yook.module.sport.entity

data class RankDetail(
    val isNewRecord: Boolean,
    val userId: String,
    val motion: Int,
    val expand: String,
    val username: String,
    val headPortrait: String,
    val montionTimeList: List<Any>
)
