/*
 * Holds one weekly period record: start, end, create and update dates, a prize name and image, a
 * title, status and type, all as strings, plus an Int sort order.
 */
package com.quanono.yook.module.sport.entity

data class Week(val createDate: String,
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
                val updateDate: String)
