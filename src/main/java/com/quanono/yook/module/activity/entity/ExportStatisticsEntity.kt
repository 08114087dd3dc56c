/*
 * Immutable holder pairing a title and content with a link.
 */
package com.quanono.yook.module.activity.entity

data class ExportStatisticsEntity(
    val content: String,
    val link: String,
    val title: String
)
