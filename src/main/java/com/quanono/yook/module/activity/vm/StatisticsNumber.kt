/*
 * Requests the activity statistics counts on the IO dispatcher and stores the response data in
 * statisticsNumberResult or an error text in errorMsg.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 活动统计数量
 */
suspend fun ActivityViewModel.getStatisticsNumber(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) { repository.getStatisticsNumber(paramsMap) }
    handlingHttpResponse(result.convertHttpResponse(), {
        statisticsNumberResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
