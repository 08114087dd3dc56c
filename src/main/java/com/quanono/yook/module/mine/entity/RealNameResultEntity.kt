/*
 * Immutable holder of five strings; passed is text, not a Boolean.
 */
package com.quanono.yook.module.mine.entity

data class RealNameResultEntity(
    val httpBody: String,
    val code: String,
    val msg: String,
    val passed: String,
    val materialInfo: String
)
