package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.postWXLogin(paramMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) { repository.postWXLogin(paramMap) }
    handlingHttpResponse(
        convertHttpResponse(response),
        {
            // On success wxLoginResult receives the response's data; failures are reported through
            // the shared errorMsg instead.
            wxLoginResult.value = response.data
        },
        {
            errorMsg.value = handlingApiExceptions(it, response.message)
        }
    )
}
