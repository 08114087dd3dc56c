/*
 * Fetches the dynamic list on the IO dispatcher and routes the response into MineViewModel's
 * LiveData.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.myDynamicList(paramsMap: Map<String, String>) {
    val res = withContext(Dispatchers.IO) {
        repository.getMyDynamicList(paramsMap)
    }
    // Setting LiveData.value requires the main thread, so this must be called from a main-thread
    // coroutine.
    handlingHttpResponse(convertHttpResponse(res), {
            (dynamicListResult as MutableLiveData).value = res.data
    }, {
        errorMsg.value = handlingApiExceptions(it,res.message)
    })
}
