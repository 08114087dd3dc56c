/*
 * Performs SMS login on the IO dispatcher, then lets handlingHttpResponse choose between
 * SmsLoginSuccess and SmsLoginError for the converted response.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun smsLoginRequest(
    viewModel: LoginViewModel,
    paramMap: Map<String, String>
) {
    val result = withContext(Dispatchers.IO) {
        viewModel.repository.smsLogin(paramMap)
    }
    viewModel.handlingHttpResponse(
        result.convertHttpResponse(),
        SmsLoginSuccess(viewModel, result),
        SmsLoginError(viewModel, result)
    )
}
