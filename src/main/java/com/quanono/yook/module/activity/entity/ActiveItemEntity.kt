/*
 * Immutable holder for one activity entry; its start and end dates stay plain strings.
 */
package com.quanono.yook.module.activity.entity

data class ActiveItemEntity(
    val activeEndDate: String,
    val activeStartDate: String,
    val cost: Double,
    val cover: String,
    val id: String,
    val isNewRecord: Boolean,
    val remarks: String,
    val title: String,
    val is_authentication:Boolean
)
