/*
 * Unbinds the given aliNumber on Dispatchers.IO, then passes the response to handlingHttpResponse
 * with callbacks that fill unbindAliResult or errorMsg.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalletViewModelUnbindAli1(
    val viewModel: WalletViewModel,
    val aliNumber: String
) {
    suspend fun run() {
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.unbindAli(aliNumber)
        }
        // Runs after withContext returns, so it is back in the caller's context; the error text
        // combines the passed code with response.message.
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            { viewModel.unbindAliResult.value = response.data },
            { i: Int ->
                viewModel.errorMsg.value = viewModel.handlingApiExceptions(i, response.message)
            }
        )
    }

}
