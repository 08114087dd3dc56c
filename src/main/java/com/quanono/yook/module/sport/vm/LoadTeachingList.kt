/*
 * Fetches the teaching list on the IO dispatcher, then hands the response to handlingHttpResponse
 * with callbacks that capture it.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.loadTeachingList(paramsMap: Map<String, String>) {
    withContext(Dispatchers.IO) {
        repository.getTeachingList(paramsMap)
    }.run {
        // The callbacks read data or message from this raw response.
        handlingHttpResponse(this.convertHttpResponse(), TeachingListSuccess(this@loadTeachingList, this@run),
                TeachingListFailure(this@loadTeachingList, this@run))
    }
}
