/*
 * Runs the repository's firstEditInfo call with paramMap on the IO dispatcher, then gives
 * handlingHttpResponse the converted response with one lambda publishing response.data and one
 * publishing an error message.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirstEditInfoRequest(private val viewModel: LoginViewModel, private val paramMap: MutableMap<String, String>) {

    suspend fun invoke() {
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.firstEditInfo(paramMap)
        }
        // This runs back on the caller's dispatcher, because withContext has returned by now.
        viewModel.handlingHttpResponse(
            response.convertHttpResponse(),
            {
                viewModel.firstEditInfoResult.value = response.data
            },
            {
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )
    }
}
