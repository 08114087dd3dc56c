/*
 * Fetches the message privacy settings, which take no parameters, on IO and sets messagePrivacySet
 * or errorMsg from the outcome.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 消息隐私设置请求
 */
internal suspend fun MineViewModel.messagePrivacySet() {
     val result = withContext(Dispatchers.IO) {
        repository.getMessagePrivacySet()
    }
    // result.data is stored as is, so observers receive whatever type the repository returned.
    handlingHttpResponse(result.convertHttpResponse(), {
        (messagePrivacySet as MutableLiveData<Any?>).value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
