/*
 * Loads the medal list with no parameters. The repository call runs on IO, then the view model
 * routes the converted response to the success or error callback below.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取勋章列表模型
 */
internal class MedalListRequest(private val model: SportViewModel) {

    suspend fun load() {
        val response =  withContext(Dispatchers.IO) {  model.repository.getMedalList() }
        // On success, response.data is written through a MutableLiveData<Any?> cast of
        // medalListResult.
        model.handlingHttpResponse(
            convertHttpResponse(response),
            success = {(model.medalListResult as MutableLiveData<Any?>).value = response.data},
            error = { model.errorMsg.value = model.handlingApiExceptions(it,response.message) }
        )
    }

}
