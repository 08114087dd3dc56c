/*
 * Rank detail record; montionTimeList is an untyped List<Any>, so readers must cast its elements.
 */
package com.quanono.yook.module.sport.entity

data class MineRankDetail(
    val isNewRecord: Boolean,
    val expand: String,
    val username: String,
    val headPortrait: String,
    val montionTimeList: List<Any>
)
