/*
 * Immutable record of one enrollment entry, pointing to its activity by activeId and nesting a
 * UserInfo object.
 */
package com.quanono.yook.module.activity.entity

data class ActiveStatisticsListEntity(
    val activeId: String,
    val createDate: String,
    val enrollStatus: String,
    val id: String,
    val isClock: String,
    val isNewRecord: Boolean,
    val name: String,
    val phone: String,
    val remarks: String,
    val userId: String,
    val userInfo: UserInfo
)
