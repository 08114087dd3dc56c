/*
 * Loads the collect list on the IO dispatcher, then sets myCollectListResult on success or
 * errorMsg on failure.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获得我的收藏
 */
suspend fun SportViewModel.loadCollectList(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getCollectList(
            paramsMap
        )
    }
    // The success branch stores the raw response data, not the converted response.
    handlingHttpResponse(response.convertHttpResponse(), { myCollectListResult.value = response.data }) {
        errorMsg.value = handlingApiExceptions(it, response.message)
    }
}
