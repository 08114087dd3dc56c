/*
 * Fetches the forget-clock result and routes the converted response to forgetClockResult on
 * success or to errorMsg on failure.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.forgetClock(paramsMap: Map<String, String>){
    // Only the repository call runs on IO; the LiveData values are set after it returns to the
    // caller's context.
    val response = withContext(Dispatchers.IO) {
        repository.forgetClock(paramsMap)
    }
    //处理返回结果
    handlingHttpResponse(convertHttpResponse(response), success = {
        forgetClockResult.value = response.data
    }, error = {
        errorMsg.value = handlingApiExceptions(it ,response.message)
    })
}
