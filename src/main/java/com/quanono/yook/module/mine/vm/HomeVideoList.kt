/*
 * Loads the home video list with paramsMap on IO, then sets homeVideoListResult on success or
 * errorMsg on failure.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主页的视频列表
 */
internal suspend fun MineViewModel.homeVideoList(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) {
        repository.getHomeVideoList(paramsMap)
    }
    handlingHttpResponse(result.convertHttpResponse(), {
        (homeVideoListResult as MutableLiveData<Any?>).value = result.data
    }, {
        // The failure branch passes both the exception and the response's own message to
        // handlingApiExceptions to build the shown text.
        errorMsg.value = handlingApiExceptions(it, result.message)
    })
}
