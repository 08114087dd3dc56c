/*
 * Loads complaint details through the view model's repository and routes the reply to either
 * complaintDetailsResult or errorMsg via the view model's response handler.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取投诉详情 异步处理
 */
class ComplaintDetailsLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        // Only the network call runs on the IO dispatcher; withContext then resumes on the
        // caller's dispatcher before any LiveData is set.
        val apiResultJob = withContext(Dispatchers.IO) {
            viewModel.repository.getComplaintDetails(paramsMap)
        }
        viewModel.handlingHttpResponse(
            apiResultJob.convertHttpResponse(),
            { viewModel.complaintDetailsResult.value = apiResultJob.data },
            {
                viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, apiResultJob.message)
            }
        )
    }
}
