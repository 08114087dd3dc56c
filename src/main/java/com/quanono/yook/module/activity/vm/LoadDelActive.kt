/*
 * Requests deletion of an activity on the IO dispatcher and publishes either the response data to
 * delActiveResult or a message built from the failure code to errorMsg.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ActivityViewModel.loadDelActive(paramsMap: MutableMap<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getDelActive(paramsMap)
    }
    handlingHttpResponse(
            response.convertHttpResponse(),
            {
                delActiveResult.value = response.data
            },
            { code ->
                errorMsg.value = handlingApiExceptions(code, response.message)
            }
    )
}
