/*
 * Loads evaluation details through the repository on the IO dispatcher and passes the converted
 * response to the view model, which fills evaluateDetailsResult on success.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取评价详情 异步处理
 */
class EvaluateDetailsLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val apiResultJob = withContext(Dispatchers.IO) {
            viewModel.repository.getEvaluateDetails(paramsMap)
        }
        viewModel.handlingHttpResponse(
            apiResultJob.convertHttpResponse(),
            { viewModel.evaluateDetailsResult.value = apiResultJob.data },
            {
                // On failure, the handler's argument and the raw result's message are turned into
                // the text that observers of errorMsg receive.
                viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, apiResultJob.message)
            }
        )
    }
}
