/*
 * Publishes a dynamic through the repository and sets either publishDynamicResult or errorMsg from
 * the response.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发布动态
 */
suspend fun HomeViewModel.publishDynamic(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) {
        repository.publishDynamic(paramsMap)
    }
    // The raw result stays in scope so that both branches can read its data and message after
    // conversion.
    handlingHttpResponse(convertHttpResponse(result), {
        publishDynamicResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
