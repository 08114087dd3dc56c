/*
 * Fetches the history list with paramsMap on the IO dispatcher, then publishes its data to
 * historyListResult or a mapped error message to errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HistoryListLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.repository.getHistoryList(paramsMap) }
        // handlingHttpResponse runs one of the two callbacks; the failure one combines its
        // argument with the server's message text.
        viewModel.handlingHttpResponse(response.convertHttpResponse(),
            { (viewModel.historyListResult as MutableLiveData<Any?>).value = response.data },
            { viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
