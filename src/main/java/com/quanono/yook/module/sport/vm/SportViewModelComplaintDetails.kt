/*
 * Fetches complaint details on the IO dispatcher and passes the converted response to
 * handlingHttpResponse with separate success and error lambdas.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获得申诉详情
 */
suspend fun SportViewModel.loadComplaintDetails(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getComplaintDetails(
            paramsMap
        )
    }
    // The first lambda fills complaintDetailsResult, and the second writes errorMsg.
    handlingHttpResponse(
        response.convertHttpResponse(),
        { complaintDetailsResult.value = response.data },
        { errorMsg.value = handlingApiExceptions(it, response.message) })
}
