/*
 * Reports a dynamic through the repository and stores either the returned data or an error
 * message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 举报动态
 */
suspend fun HomeViewModel.postDynamicReport(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) {
        repository.postDynamicReport(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse(result), {
        postDynamicReport.value = result.data
    }, {
        // On failure, the exception and the response's own message together produce the errorMsg
        // text.
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
