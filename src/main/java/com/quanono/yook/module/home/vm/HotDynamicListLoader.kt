/*
 * Fetches the hot dynamic list, then passes the converted response and two callbacks sharing the
 * same result to handlingHttpResponse.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HomeViewModel.loadHotDynamicList(paramsMap: Map<String, String>) {
    // Only the repository request runs on the IO dispatcher; handling resumes in the caller's
    // context.
    val result = withContext(Dispatchers.IO) { hotDynamicListResult(paramsMap) }
    handlingHttpResponse(
        convertHttpResponse(result),
        HomeViewModelHotDynamicListSuccess(this, result),
        HomeViewModelHotDynamicListError(this, result)
    )
}
