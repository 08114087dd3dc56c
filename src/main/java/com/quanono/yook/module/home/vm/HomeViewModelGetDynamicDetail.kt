/*
 * Loads one dynamic's detail on the IO dispatcher and routes the converted response through
 * handlingHttpResponse, publishing the data or an error message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadDynamicDetail(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO){ repository.getDynamicDetail(paramsMap) }
    handlingHttpResponse(convertHttpResponse(result), {
        dynamicDetailResult.value = result.data
    }, {
        // handlingApiExceptions combines the callback's argument with result.message.
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
