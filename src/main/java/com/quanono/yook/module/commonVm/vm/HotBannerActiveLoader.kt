/*
 * Loads active hot banners for the given parameters on Dispatchers.IO, writing the outcome to
 * hotBannerActiveResult or comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class HotBannerActiveLoader(
    private val viewModel: CommonViewModel,
    private val paramsMap: Map<String, String>
) {

    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.commonRepo.getHotBannerActive(paramsMap) }
        // Success stores the raw response's data, not the converted one; the cast throws if
        // hotBannerActiveResult is not actually a MutableLiveData.
        viewModel.handlingHttpResponse(
            response = convertHttpResponse(response),
            success = { (viewModel.hotBannerActiveResult as MutableLiveData).value = response.data },
            error = { viewModel.comErrMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
