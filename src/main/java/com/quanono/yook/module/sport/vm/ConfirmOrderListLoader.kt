/*
 * Follows the same flow for the confirm-order list: the repository request runs on the IO
 * dispatcher, then the view model's handler picks the success or failure callback from the
 * converted response.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取确认订单列表 异步处理
 */
class ConfirmOrderListLoader(
    private val viewModel: SportViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val apiResultJob = withContext(Dispatchers.IO) {
            viewModel.repository.getConfirmOrderList(paramsMap)
        }
        viewModel.handlingHttpResponse(
            apiResultJob.convertHttpResponse(),
            { (viewModel.confirmOrderListResult as MutableLiveData<Any?>).value = apiResultJob.data },
            {
                // The failure callback combines the handler's argument with the message from the
                // raw result to build the text stored in errorMsg.
                viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, apiResultJob.message)
            }
        )
    }
}
