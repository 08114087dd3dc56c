/*
 * Loads the nearby dynamic list, then passes the converted response with matching success and
 * error callbacks to handlingHttpResponse.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadNearByDynamicList(paramsMap: Map<String, String>) {
    // The repository request runs on the IO dispatcher, while the callbacks are built afterwards.
    val result = withContext(Dispatchers.IO) { nearByDynamicListResult(paramsMap) }
    handlingHttpResponse(
        convertHttpResponse(result),
        NearByDynamicListSuccess(this, result),
        NearByDynamicListError(this, result)
    )
}
