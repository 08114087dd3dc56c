/*
 * Immutable string triple of id, title and url, with value-based equality.
 */
package com.quanono.yook.module.mine.entity

data class ProblemListEntity(
    val id: String,
    val title: String,
    val url: String
)
