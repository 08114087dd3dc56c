/*
 * Fetches the redemption-code list for paramsMap on the IO dispatcher, then the view model routes
 * the converted response to callbacks that set luckDrawCodeListResult or errorMsg.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取兑奖码列表模型
 */
internal class LuckDrawCodeListRequest(private val model: SportViewModel, private val paramsMap: Map<String, String>) {

    suspend fun load() {
        // Only the repository call runs on IO; withContext returns to the caller's context before
        // the LiveData values are set.
        val response =  withContext(Dispatchers.IO) {  model.repository.getLuckDrawCodeList(paramsMap) }
        model.handlingHttpResponse(
            convertHttpResponse(response),
            success = {model.luckDrawCodeListResult.value = response.data},
            error = { model.errorMsg.value = model.handlingApiExceptions(it,response.message) }
        )
    }

}
