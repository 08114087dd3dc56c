/*
 * Immutable description of one activity type, with its code, name and tree flags.
 */
package com.quanono.yook.module.activity.entity

data class ActivityTypeEntity(
    val activeTypeCode: String,
    val activeTypeName: String,
    val id: String,
    val isNewRecord: Boolean,
    val isRoot: Boolean,
    val isTreeLeaf: Boolean
)
