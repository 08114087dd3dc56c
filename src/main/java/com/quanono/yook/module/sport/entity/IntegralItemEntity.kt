/*
 * Holds one integral entry for a user as an immutable data record.
 */
package com.quanono.yook.module.sport.entity

data class IntegralItemEntity(
    val createDate: String,
    val id: String,
    val integral: Int,
    val isNewRecord: Boolean,
    val name: String,
    val type: String,
    val userId: String
)
