/*
 * Posts privacy parameters through the repository on the IO dispatcher and reports the outcome
 * through setMessagePrivacy or errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.postSetMessagePrivacy(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.postSetMessagePrivacy(paramsMap)
    }
    // On failure, the callback's code and response.message go through handlingApiExceptions.
    handlingHttpResponse(response.convertHttpResponse(), {
        setMessagePrivacy.value = response.data
    }, { code ->
        errorMsg.value = handlingApiExceptions(code, response.message)
    })
}
