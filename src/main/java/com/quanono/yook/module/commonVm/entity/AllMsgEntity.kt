/*
 * Holds message counts; only trueFalseNewMessage can be reassigned after construction.
 */
package com.quanono.yook.module.commonVm.entity

data class AllMsgEntity(
    val messageCount: Int,
    val seeNumber: Int,
    var trueFalseNewMessage: Int
)
