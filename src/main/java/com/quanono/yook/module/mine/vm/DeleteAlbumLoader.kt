/*
 * Asks the repository, on the IO dispatcher, to delete an album described by paramsMap, then
 * publishes the returned data to getDeleteAlbumResult or an error message to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DeleteAlbumLoader(
    private val viewModel: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.repository.getDeleteAlbum(paramsMap) }
        viewModel.handlingHttpResponse(response.convertHttpResponse(), {
            viewModel.getDeleteAlbumResult.value = response.data
        }, {
            // The failure callback passes both the exception and the server's message to
            // handlingApiExceptions.
            viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message)
        })
    }
}
