/*
 * Requests an SMS code on Dispatchers.IO using paramMap, then passes the response to
 * handlingHttpResponse with callbacks that fill sendSmsLoginResult or errorMsg.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalletViewModelSendSmsByLogin1(
    val viewModel: WalletViewModel,
    val paramMap: Map<String, String>
) {
    suspend fun run() {
        val response = withContext(Dispatchers.IO) {
           viewModel.repository.sendSmsByLogin(paramMap)
        }
        // Runs after withContext returns, so it is back in the caller's context; the error text
        // combines the passed code with response.message.
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            { viewModel.sendSmsLoginResult.value = response.data },
            { i: Int -> viewModel.errorMsg.value = viewModel.handlingApiExceptions(i, response.message) }
        )
    }

}
