/*
 * Loads course hot banners: paramsMap goes unchanged to getHotBannerCourse on Dispatchers.IO, and
 * the outcome lands in hotBannerCourseResult or comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class HotBannerCourseLoader(
    private val viewModel: CommonViewModel,
    private val paramsMap: Map<String, String>
) {

    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.commonRepo.getHotBannerCourse(paramsMap) }
        // The error text comes from handlingApiExceptions, given the exception and the server's
        // message, and goes into the comErrMsg that the other loaders also write.
        viewModel.handlingHttpResponse(
            response = convertHttpResponse(response),
            success = { (viewModel.hotBannerCourseResult as MutableLiveData).value = response.data },
            error = { viewModel.comErrMsg.value = viewModel.handlingApiExceptions(it, response.message) }
        )
    }
}
