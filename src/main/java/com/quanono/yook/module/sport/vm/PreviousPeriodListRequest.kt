package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取往期列表模型
 */
internal class PreviousPeriodListRequest(private val model: SportViewModel, private val paramsMap: Map<String, Any>) {

    suspend fun load() {
        val response =  withContext(Dispatchers.IO) {  model.repository.getPreviousPeriodList(paramsMap) }
        // The cast throws ClassCastException if previousPeriodListResult is not a MutableLiveData;
        // response.data of any type is stored without a type check.
        model.handlingHttpResponse(
            convertHttpResponse(response),
            success = {(model.previousPeriodListResult as MutableLiveData<Any?>).value = response.data},
            fail = { model.errorMsg.value = model.handlingApiExceptions(it,response.message) }
        )
    }

}
