/*
 * Sends paramsMap to repository.getMyActiveList on the IO dispatcher; the model's handler then
 * chooses between publishing the data to myActiveListResult and writing errorMsg from the error
 * code and result.message.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyActiveListCoroutine(
    private val model: ActivityViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            model.repository.getMyActiveList(paramsMap)
        }
        model.handlingHttpResponse(
            convertHttpResponse(result),
            {
                (model.myActiveListResult as MutableLiveData<Any?>).value = result.data
            },
            { code ->
                model.errorMsg.value = model.handlingApiExceptions(code, result.message)
            })
    }
}
