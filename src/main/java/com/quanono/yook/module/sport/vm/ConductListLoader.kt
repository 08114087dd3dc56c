/*
 * Loads the conduct list through the view model's repository off the main thread, then publishes
 * the data to conductListResult or a handled error message to errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取 Conduct 列表 异步处理
 */
class ConductListLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val apiResultJob = withContext(Dispatchers.IO) {
            viewModel.repository.getConductList(paramsMap)
        }
        viewModel.handlingHttpResponse(
            apiResultJob.convertHttpResponse(),
            { (viewModel.conductListResult as MutableLiveData<Any?>).value = apiResultJob.data },
            {
                viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, apiResultJob.message)
            }
        )
    }
}
