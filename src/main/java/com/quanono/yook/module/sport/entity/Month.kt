/*
 * Immutable record of one monthly prize period: title, prize name and image, start and end dates,
 * status and sort order.
 */
package com.quanono.yook.module.sport.entity

data class Month(
    val createDate: String,
    val endDate: String,
    val id: String,
    val isNewRecord: Boolean,
    val prizeImg: String,
    val prizeName: String,
    val sort: Int,
    val startDate: String,
    val status: String,
    val title: String,
    val type: String,
    val updateDate: String
)
