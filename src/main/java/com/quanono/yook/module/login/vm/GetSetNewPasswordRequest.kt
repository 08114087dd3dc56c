/*
 * Requests a new password through the repository on the IO dispatcher, then hands the converted
 * response to the LoginViewModel's handlingHttpResponse with lambdas that write
 * setNewPasswordResult and errorMsg.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSetNewPasswordRequest(private val viewModel: LoginViewModel, private val paramMap: MutableMap<String, String>) {

    suspend fun invoke() {
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getSetNewPassword(paramMap)
        }
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            {
                viewModel.setNewPasswordResult.value = response.data
            },
            {
                // The error text is built from the lambda's argument together with the message on
                // the raw, unconverted response.
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )
    }
}
