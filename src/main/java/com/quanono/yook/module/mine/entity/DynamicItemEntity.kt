/*
 * Immutable value for one dynamic item; all ten fields are non-nullable and must be supplied on
 * construction.
 */
package com.quanono.yook.module.mine.entity

data class DynamicItemEntity(
        val content: String,
        val cover: String,
        val createDate: String,
        val id: String,
        val imgVideo: String,
        val isNewRecord: Boolean,
        val jurisdiction: String,
        val type: String,
        val date: String,
        val video: String
)
