package com.quanono.yook.net

/**
 * A BaseResponse reduced to its outcome: the data on success, the code otherwise.
 */
sealed class HttpResponse

data class Success<T>(val data: T) : HttpResponse()

data class Failure(val code: Int) : HttpResponse()

/**
 * The state of a request, as BaseAndroidViewModel publishes it.
 */
sealed class LoadState
