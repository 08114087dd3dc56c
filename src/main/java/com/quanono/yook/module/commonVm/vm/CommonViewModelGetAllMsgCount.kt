/*
 * Fetches the combined message count on the IO dispatcher and stores the response data in
 * allMsgCountResult when handlingHttpResponse reports success.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommonViewModel.getAllMsgCount() {
    val response = withContext(Dispatchers.IO) {
        commonRepo.getAllMsgCount()
    }
    handlingHttpResponse(
        response.convertHttpResponse(),
        { allMsgCountResult.value = response.data },
        {
            // Failures are silently ignored here.
        }
    )
}
