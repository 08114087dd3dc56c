/*
 * Posts a report parameters map through the repository on the IO dispatcher; the success callback
 * publishes response.data to postUserReport, the failure callback sets errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 举报
 * @receiver MineViewModel
 * @param param Map<*, *>
 */
suspend fun MineViewModel.postUserReport(param: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.postUserReport(param)
    }
    handlingHttpResponse(response.convertHttpResponse(), {
        postUserReport.value = response.data
    }, { code ->
        errorMsg.value = handlingApiExceptions(code, response.message)
    })
}
