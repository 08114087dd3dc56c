/*
 * Loads motion data for paramsMap on IO. On success response.data goes into motionDataResult, and
 * on error the message built by handlingApiExceptions goes into errorMsg.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取运动数据模型
 */
internal class MotionDataRequest(private val model: SportViewModel, private val paramsMap: Map<String, String>) {

    suspend fun load() {
        val response =  withContext(Dispatchers.IO) {  model.repository.getMotionData(paramsMap) }
        // The error callback's code is combined with response.message to build the errorMsg text.
        model.handlingHttpResponse(
            convertHttpResponse(response),
            success = {(model.motionDataResult as MutableLiveData<Any?>).value = response.data},
            error = { model.errorMsg.value = model.handlingApiExceptions(it,response.message) }
        )
    }

}
