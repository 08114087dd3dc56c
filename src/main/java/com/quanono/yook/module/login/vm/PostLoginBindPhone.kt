/*
 * Submits a phone-binding request after login and routes the result through handlingHttpResponse.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.postLoginBindPhone(paramMap: Map<String, String>) {
    // Only the repository call runs on Dispatchers.IO; the callbacks below run back in the
    // caller's context.
    val response = withContext(Dispatchers.IO) { repository.postLoginBindPhone(paramMap) }
    handlingHttpResponse(
        convertHttpResponse(response),
        {
            loginBindPhoneResult.value = response.data
        },
        {
            errorMsg.value = handlingApiExceptions(it, response.message)
        }
    )
}
