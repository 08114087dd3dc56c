/*
 * Wraps one read-only string body; data class equality compares it.
 */
package com.quanono.yook.module.commonVm.entity

data class PayResultEntity(
    val body: String
)
