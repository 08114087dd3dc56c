/*
 * Loads the previous-period list for paramsMap in two ways that share the repository call and the
 * view model's response handling. load publishes any successful data, while execute splits the
 * work into the result, success and error helpers and publishes only a non-empty list.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.sport.entity.PreviousPeriodItemEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取往期列表模型
 */
class PreviousPeriodListRequest(val viewModel: SportViewModel, val paramsMap: Map<String, String>) {

    /**
     * Unlike execute, this sets previousPeriodListResult on success even when the list is null or
     * empty.
     */
    suspend fun load() {
        val response =  withContext(Dispatchers.IO) {  viewModel.repository.getPreviousPeriodList(paramsMap) }
        viewModel.handlingHttpResponse(
            convertHttpResponse(response),
            success = {(viewModel.previousPeriodListResult as MutableLiveData<Any?>).value = response.data},
            error = { viewModel.errorMsg.value = viewModel.handlingApiExceptions(it,response.message) }
        )
    }

    /**
     * Runs result on IO, then passes the converted response to handlingHttpResponse with the
     * success and error helpers as callbacks.
     */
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
    private suspend fun result() = viewModel.repository.getPreviousPeriodList(paramsMap)

    private fun success(response: BaseResponse<BaseListResponse<PreviousPeriodItemEntity>>) {
        // For example, if data is null or its list is empty, previousPeriodListResult is not set,
        // so it keeps its last value.
        if (!response.data?.list.isNullOrEmpty()) {
            viewModel.previousPeriodListResult.value = response.data
        }
    }

    /**
     * code comes from handlingHttpResponse's error callback and is combined with the response
     * message into errorMsg.
     */
    private fun error(code: Int, response: BaseResponse<BaseListResponse<PreviousPeriodItemEntity>>) {
        viewModel.errorMsg.value =
            viewModel.handlingApiExceptions(code, response.message)
    }
}
