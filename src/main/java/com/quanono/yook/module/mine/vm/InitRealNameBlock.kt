/*
 * Sends real-name init parameters on the IO dispatcher, then stores the response data in
 * realNameInitResult or an error text in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MineViewModel.initRealNameBlock(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) { repository.realNameInit(paramsMap) }
    // The success branch writes through a cast to MutableLiveData, which throws if
    // realNameInitResult is another type.
    handlingHttpResponse(
        convertHttpResponse(response),
        { (realNameInitResult as MutableLiveData<Any?>).value = response.data },
        { msg ->
            errorMsg.value = handlingApiExceptions(msg, response.message)
        }
    )
}
