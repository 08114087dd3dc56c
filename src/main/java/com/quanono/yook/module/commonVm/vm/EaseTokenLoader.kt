/*
 * Fetches the ease token on Dispatchers.IO, then publishes it to easeTokenResult or an error text
 * to the shared comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class EaseTokenLoader(private val viewModel: CommonViewModel) {

    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.commonRepo.getEaseToken() }
        // Runs on the caller's dispatcher, not IO, because the success branch sets LiveData.value
        // directly.
        viewModel.handlingHttpResponse(
            response = convertHttpResponse(response),
            success = { (viewModel.easeTokenResult as MutableLiveData).value = response.data },
            error = { viewModel.comErrMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
