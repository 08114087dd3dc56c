/*
 * Requests the new-message list with paramsMap on IO and publishes its data to
 * newMessageListResult, or an error text to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 新消息列表请求
 */
internal suspend fun MineViewModel.messageList(paramsMap: Map<String, String>) {
     val result = withContext(Dispatchers.IO) {
        repository.getMessageList(paramsMap)
    }
    // The cast only checks that the field is a MutableLiveData; the type of the data written is
    // not checked.
    handlingHttpResponse(result.convertHttpResponse(), {
        (newMessageListResult as MutableLiveData<Any?>).value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
