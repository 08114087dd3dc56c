/*
 * Sends a delete-black request built from paramsMap on the IO dispatcher, then routes the outcome
 * through handlingHttpResponse into deleteBlackResult or errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteBlackLoader(
    private val viewModel: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.repository.getDeleteBlack(paramsMap) }
        viewModel.handlingHttpResponse(response.convertHttpResponse(), {
            // On success the response data itself, not a flag, becomes deleteBlackResult.
            viewModel.deleteBlackResult.value = response.data
        }, {
            viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message)
        })
    }
}
