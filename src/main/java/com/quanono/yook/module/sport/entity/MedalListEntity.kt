/*
 * Medal record whose date and integral may be null; other properties are non-null.
 */
package com.quanono.yook.module.sport.entity

data class MedalListEntity(
    val date: String?,
    val getMedal: String,
    val integral: Int?,
    val number: Int,
    val stayMedal: String,
    val type: Int
)
