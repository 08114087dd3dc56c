/*
 * Loads the activity statistics list with the given parameters on the IO dispatcher and publishes
 * its data or an error message.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 活动统计列表
 */
suspend fun ActivityViewModel.getStatisticsList(paramsMap: Map<String, String>){
    val result = withContext(Dispatchers.IO) { repository.getStatisticsList(paramsMap) }
    handlingHttpResponse(result.convertHttpResponse(), {
        // This assignment runs back on the caller's dispatcher once withContext returns.
        statisticsListResult.value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
