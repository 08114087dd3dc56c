/*
 * Fetches the integral detail list with paramsMap and hands the converted response to
 * handlingHttpResponse, which routes the data to integralDetailedListResult or an error text to
 * errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IntegralDetailedListLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getIntegralDetailedList(paramsMap)
        }
        viewModel.handlingHttpResponse(response.convertHttpResponse(),
            { (viewModel.integralDetailedListResult as MutableLiveData<Any?>).value = response.data },
            { viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
