/*
 * Fetches the evaluate list with paramsMap and publishes either its data to evaluateListResult or
 * a mapped error text to errorMsg on SportViewModel.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EvaluateListLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.repository.getEvaluateList(paramsMap) }
        // Setting a LiveData value needs the main thread, so call load from a main-thread
        // coroutine; withContext returns to that dispatcher.
        viewModel.handlingHttpResponse(response.convertHttpResponse(),
            { (viewModel.evaluateListResult as MutableLiveData<Any?>).value = response.data },
            { viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
