/*
 * Posts a luck-draw participation request on the IO dispatcher, then hands the response to
 * handlingHttpResponse back on the caller's context.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.participateLuckDraw(paramsMap: Map<String, String>) {
    withContext(Dispatchers.IO) {
        repository.postParticipateLuckDraw(paramsMap)
    }.run {
        // The callbacks read data or message from this raw response.
        handlingHttpResponse(this.convertHttpResponse(), LuckDrawSuccess(this@participateLuckDraw, this@run),
                LuckDrawFailure(this@participateLuckDraw, this@run))
    }
}
