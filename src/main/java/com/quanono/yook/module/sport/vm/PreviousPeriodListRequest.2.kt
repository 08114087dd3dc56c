package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.sport.entity.LotteryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null or empty list from a successful response leaves previousPeriodListResult unchanged, so
 * observers keep the previous list.
 */
class PreviousPeriodListRequest(val viewModel: SportViewModel, val paramsMap: Map<String, Any>) {

    suspend fun execute() {
        //在IO线程执行网络请求
        val response = withContext(Dispatchers.IO) {
            result()
        }
        //解析请求结果
        viewModel.handlingHttpResponse(
            //处理返回的数据
            response.convertHttpResponse(),
            { success(response) },
            { error(it, response) }
        )

    }

    //网络请求返回
    private suspend fun result() = viewModel.repository.previousPeriodList(paramsMap)

    private fun success(response: BaseResponse<List<LotteryEntity?>?>) {
        if (!response.data.isNullOrEmpty()) {
            viewModel.previousPeriodListResult.value = response.data
        }
    }

    private fun error(code: Int, response: BaseResponse<List<LotteryEntity?>?>) {
        viewModel.errorMsg.value =
            viewModel.handlingApiExceptions(code, response.message)

    }
}
