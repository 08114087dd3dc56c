/*
 * Sends paramsMap through the repository's complaint call on the IO dispatcher, then lets the view
 * model's handler store the returned data in complaintResult or write an error message to
 * errorMsg.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveComplaintRequest(val viewModel: SportViewModel, val paramsMap: Map<String, String>) {

    suspend fun execute() {
        //在IO线程执行网络请求
        val response = withContext(Dispatchers.IO) {
            viewModel.repository.getSaveComplaint(paramsMap)
        }
        //解析请求结果
        viewModel.handlingHttpResponse(
            //处理返回的数据
            response.convertHttpResponse(),
            {
                viewModel.complaintResult.value = response.data
            },
            {
                // The error text is built from the handler's failure argument together with the
                // response's own message.
                viewModel.errorMsg.value =
                    viewModel.handlingApiExceptions(it, response.message)
            }
        )

    }
}
