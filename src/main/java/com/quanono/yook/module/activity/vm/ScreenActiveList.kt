/*
 * Fetches the filtered activity list on the IO dispatcher, then lets handlingHttpResponse route
 * the converted response to one of two lambdas.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 筛选活动列表
 */
suspend fun ActivityViewModel.getScreenActiveList(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) { repository.getScreenActiveList(paramsMap) }
    handlingHttpResponse(result.convertHttpResponse(), {
        activeListResult.value = result.data
    }, {
        // The Int code and the server message together produce the errorMsg text.
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
