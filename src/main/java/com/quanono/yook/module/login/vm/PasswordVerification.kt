/*
 * Sends a password verification request on Dispatchers.IO, then publishes the response data on
 * success.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.passwordVerification(paramMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) { repository.getPasswordVerification(paramMap) }
    handlingHttpResponse(
        convertHttpResponse(response),
        {
            passwordVerificationResult.value = response.data
        },
        {
            // On failure, errorMsg is built from the exception and the response's message.
            errorMsg.value = handlingApiExceptions(it, response.message)
        }
    )
}
