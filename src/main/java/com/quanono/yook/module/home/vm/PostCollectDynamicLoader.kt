/*
 * Sends a collect request, then passes the converted response with matching success and error
 * callbacks to handlingHttpResponse.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadPostCollectDynamic(paramsMap: Map<String, String>) {
    // The repository request runs on the IO dispatcher, while the callbacks are built afterwards.
    val result = withContext(Dispatchers.IO) { postCollectDynamicResult(paramsMap) }
    handlingHttpResponse(
        convertHttpResponse(result),
        PostCollectDynamicSuccess(this, result),
        PostCollectDynamicError(this, result)
    )
}
