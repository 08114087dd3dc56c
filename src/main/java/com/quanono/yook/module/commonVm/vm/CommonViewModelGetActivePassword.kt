/*
 * Requests the active password off the main thread and routes the outcome to activePasswordResult
 * or comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommonViewModel.getActivePassword(paramsMap: Map<String, String>) {
    // Only the repository call runs on IO; the writes below happen back in the caller's context.
    val response = withContext(Dispatchers.IO) {
        commonRepo.getActivePassword(paramsMap)
    }
    handlingHttpResponse(
        response.convertHttpResponse(),
        { activePasswordResult.value = response.data },
        { this.comErrMsg.value = this.handlingApiExceptions(it, response.message) }
    )
}
