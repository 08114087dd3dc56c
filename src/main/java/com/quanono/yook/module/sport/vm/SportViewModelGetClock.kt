/*
 * Fetches clock data and routes the converted response to clockResult on success or to
 * clockErrorMsg on failure.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SportViewModel.getClock(paramsMap: Map<String, String>){
    val response = withContext(Dispatchers.IO) {
        repository.getClock(paramsMap)
    }
    //处理返回结果
    handlingHttpResponse(convertHttpResponse(response), success = {
        clockResult.value = response.data
    }, error = {
        clockErrorMsg.value = handlingApiExceptions(it ,response.message)
    })
}
