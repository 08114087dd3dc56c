/*
 * Fetches comments off the main thread with Dispatchers.IO, then passes the converted response to
 * handlingHttpResponse with a success and an error callback.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadDynamicComment(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO){ repository.getDynamicComment(paramsMap) }
    handlingHttpResponse(convertHttpResponse(result), {
        // Both callbacks read the unconverted result, publishing either its data or its message.
        dynamicCommentResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
