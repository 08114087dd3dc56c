/*
 * Fetches the video list off the main thread, then passes the response to handlingHttpResponse.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.myVideoList(paramsMap: Map<String, String>) {
    val res = withContext(Dispatchers.IO) {
        repository.getMyVideoList(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse(res), {
            (videoListResult as MutableLiveData).value = res.data
    }, {
        // The error callback passes its argument and res.message to handlingApiExceptions, and the
        // result goes into errorMsg.
        errorMsg.value = handlingApiExceptions(it,res.message)
    })
}
