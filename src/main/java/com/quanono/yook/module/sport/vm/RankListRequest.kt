/*
 * Loads a ranking list for the given type on the IO dispatcher, then passes the converted response
 * to the view model's handler, which publishes the data to rankListResult or sets errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RankListRequest(val viewModel: SportViewModel, val type: Int) {
    suspend fun execute() {
        //在IO线程执行网络请求
        val response = withContext(Dispatchers.IO) {
            // The integer type is sent as its decimal string, so 2 becomes "2".
            viewModel.repository.getMotionList(type.toString())
        }
        //解析请求结果
        viewModel.handlingHttpResponse(
            //处理返回的数据
            response.convertHttpResponse(),
            {
                (viewModel.rankListResult as MutableLiveData).value = response.data
            },
            {
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )

    }
}
