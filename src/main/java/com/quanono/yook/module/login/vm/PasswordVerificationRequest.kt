/*
 * Verifies a password by calling getPasswordVerification with paramMap on the IO dispatcher, then
 * gives handlingHttpResponse the converted response and two lambdas writing
 * passwordVerificationResult and errorMsg on the shared LoginViewModel.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PasswordVerificationRequest(private val viewModel: LoginViewModel, private val paramMap: MutableMap<String, String>) {

    suspend fun invoke() {
        // Only the network call moves to IO; the result writes below run on whatever dispatcher
        // invoke was called from.
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getPasswordVerification(paramMap)
        }
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            {
                viewModel.passwordVerificationResult.value = response.data
            },
            {
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )
    }
}
