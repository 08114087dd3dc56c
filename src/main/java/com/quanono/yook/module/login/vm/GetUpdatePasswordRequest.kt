/*
 * Updates the password through the repository's getUpdatePassword on the IO dispatcher; the
 * response then goes, converted, to handlingHttpResponse with lambdas writing updatePasswordResult
 * and errorMsg.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetUpdatePasswordRequest(private val viewModel: LoginViewModel, private val paramMap: MutableMap<String, String>) {

    suspend fun invoke() {
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getUpdatePassword(paramMap)
        }
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            {
                // Reads data from the unconverted response captured above, not from the value
                // produced by convertHttpResponse.
                viewModel.updatePasswordResult.value = response.data
            },
            {
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )
    }
}
