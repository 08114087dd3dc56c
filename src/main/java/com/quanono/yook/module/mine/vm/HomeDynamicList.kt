/*
 * Loads the home dynamic list on the IO dispatcher, then sets homeDynamicListResult or errorMsg
 * from the outcome.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主页的动态列表
 */
internal suspend fun MineViewModel.homeDynamicList(paramsMap: Map<String, String>) {
    // Only the repository call leaves the caller's dispatcher; the LiveData writes below need the
    // caller on the main thread.
    val result = withContext(Dispatchers.IO) {
        repository.getHomeDynamicList(paramsMap)
    }
    handlingHttpResponse(result.convertHttpResponse(), {
        (homeDynamicListResult as MutableLiveData<Any?>).value = result.data
    }, {
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
