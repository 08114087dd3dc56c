/*
 * Posts the cancel request on the IO dispatcher, then hands the response to handlingHttpResponse
 * back on the caller's context.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.cancelOrder(paramsMap: Map<String, String>) {
    withContext(Dispatchers.IO) {
        repository.postCancelOrder(paramsMap)
    }.run {
        // Both callbacks capture this raw response, not the converted one.
        handlingHttpResponse(this.convertHttpResponse(), CancelOrderSuccess(this@cancelOrder, this@run),
                CancelOrderFailure(this@cancelOrder, this@run))
    }
}
