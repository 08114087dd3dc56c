/*
 * Sends the login SMS request on the IO dispatcher, then hands the converted response and its
 * paired success and error callbacks to handlingHttpResponse.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendSmsByLoginRequest(
    viewModel: LoginViewModel,
    paramMap: Map<String, String>
) {
    // Only the repository call moves to IO; handlingHttpResponse runs after withContext returns to
    // the caller's context.
    val result = withContext(Dispatchers.IO) {
        viewModel.repository.sendSmsByLogin(paramMap)
    }
    viewModel.handlingHttpResponse(
        result.convertHttpResponse(),
        SendSmsByLoginSuccess(viewModel, result),
        SendSmsByLoginError(viewModel, result)
    )
}
