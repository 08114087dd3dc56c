/*
 * Requests new-message data with no parameters on the IO dispatcher and hands the response to
 * handlingHttpResponse.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.newMessage() {
    val res = withContext(Dispatchers.IO) {
        repository.getNewMessage()
    }
    // The cast to MutableLiveData lets this extension write res.data into newMessageResult.
    handlingHttpResponse(convertHttpResponse(res), {
            (newMessageResult as MutableLiveData).value = res.data
    }, {
        errorMsg.value = handlingApiExceptions(it,res.message)
    })
}
