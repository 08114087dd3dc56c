/*
 * Sends a like for a dynamic and exposes either the response data or an error message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 点赞动态
 */
suspend fun HomeViewModel.postLikeDynamic(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) {
        repository.postLikeDynamic(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse(result), {
        // This runs only when handlingHttpResponse takes the success branch for the converted
        // result.
        postLikeResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
