/*
 * Fetches prize details on the IO dispatcher, then feeds the converted response to the view
 * model's handler, which either publishes the returned data or sets errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrizeDetailsRequest(val viewModel: SportViewModel) {
    /**
     * Call this from a main-thread coroutine, because the MutableLiveData value is set after
     * withContext returns and that setter requires the main thread.
     */
    suspend fun execute() {
        //在IO线程执行网络请求
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getPrizeDetails()
        }
        //解析请求结果
        viewModel.handlingHttpResponse(
            //处理返回的数据
            response.convertHttpResponse(),
            {
                (viewModel.prizeDetailsResult as MutableLiveData).value = response.data
            },
            {
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )

    }
}
