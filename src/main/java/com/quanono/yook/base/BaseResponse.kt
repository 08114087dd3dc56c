package com.quanono.yook.base

/**
 * The envelope of every API answer: code 200 means success, message is the server's text.
 */
data class BaseResponse<T>(
    val code: Int,
    val message: String?,
    val data: T
)
