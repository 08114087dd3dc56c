/*
 * Fetches the clock place list on the IO dispatcher and stores either its data or an error text.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获得定位列表
 */
suspend fun SportViewModel.loadClockPlace(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getClockPlace(
            paramsMap
        )
    }
    handlingHttpResponse(response.convertHttpResponse(), { clockPlaceResult.value = response.data }) {
        // The error text comes from the exception together with the response's message.
        errorMsg.value = handlingApiExceptions(it, response.message)
    }
}
