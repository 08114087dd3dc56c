/*
 * Fetches the followed dynamic list on the IO dispatcher; the first callback stores result.data in
 * followDynamicResult, and the second sets errorMsg from the response message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadFollowDynamicList(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO){ repository.getFollowDynamicList(paramsMap) }
    handlingHttpResponse(convertHttpResponse(result), {
        followDynamicResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
