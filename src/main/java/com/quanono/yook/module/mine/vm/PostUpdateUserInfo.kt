/*
 * Sends user info updates through the repository on the IO dispatcher, then stores response.data
 * in updateUserInfoResult or an error text in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.postUpdateUserInfo(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.postUpdateUserInfo(paramsMap)
    }
    // These assignments happen after withContext returns, back on the caller's context.
    handlingHttpResponse(response.convertHttpResponse(), {
        updateUserInfoResult.value = response.data
    }, { code ->
        errorMsg.value = handlingApiExceptions(code, response.message)
    })
}
