/*
 * Immutable value pairing an Int id and a title with an Int img.
 */
package com.quanono.yook.module.message.entity

data class MessageTitleEntity(
    val id: Int,
    val title: String,
    val img: Int
)
