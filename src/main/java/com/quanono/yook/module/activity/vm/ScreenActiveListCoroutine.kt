/*
 * The request runs on the IO dispatcher, and withContext then returns to the caller's context
 * before the answer is handed on.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 筛选活动列表: the request that ScreenActiveListSuccess and ScreenActiveListError answer.
 */
class ScreenActiveListCoroutine(
    internal val model: ActivityViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) { model.repository.getScreenActiveList(paramsMap) }
        // Picks the success or error callback from the converted outcome. Both callbacks also
        // receive the raw result.
        model.handlingHttpResponse(
            convertHttpResponse(result),
            ScreenActiveListSuccess(this, result),
            ScreenActiveListError(this, result)
        )
    }
}
