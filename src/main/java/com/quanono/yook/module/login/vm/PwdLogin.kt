/*
 * Performs a password login: on success pwdLoginResult gets the response data, and on failure the
 * shared errorMsg is set.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.pwdLogin(paramMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) { repository.pwdLogin(paramMap) }
    handlingHttpResponse(
        convertHttpResponse(response),
        {
            pwdLoginResult.value = response.data
        },
        {
            // The error text is built from the exception together with response.message.
            errorMsg.value = handlingApiExceptions(it, response.message)
        }
    )
}
