/*
 * Starts SMS verification from the view model: the repository call runs on the IO dispatcher, then
 * its converted response and both handlers go to handlingHttpResponse.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun LoginViewModel.verifySms(paramMap: Map<String, String>) {
    launch {
        val response = withContext(Dispatchers.IO) { repository.verifySms(paramMap) }
        handlingHttpResponse(response.convertHttpResponse(), VerifySmsSuccess(this@verifySms, response), VerifySmsError(this@verifySms, response))
    }
}
