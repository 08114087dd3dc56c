/*
 * Loads the clock list from the repository on the IO dispatcher, then publishes either its data or
 * an error message.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获得打卡列表
 */
suspend fun SportViewModel.loadClockList(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getClockList(
            paramsMap
        )
    }
    // Handling resumes on the caller's dispatcher, so both value writes happen outside IO.
    handlingHttpResponse(response.convertHttpResponse(), { clockListResult.value = response.data }) {
        errorMsg.value =
            handlingApiExceptions(it, response.message)
    }
}
