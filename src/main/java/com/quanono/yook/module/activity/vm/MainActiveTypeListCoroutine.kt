/*
 * Loads the main active type list on the IO dispatcher; through the model's handler, success
 * publishes result.data to mainActiveTypeListResult and failure sets errorMsg from the code and
 * server message.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainActiveTypeListCoroutine(private val model: ActivityViewModel) {
    suspend operator fun invoke() {
        val result = withContext(Dispatchers.IO) {
            model.repository.getMainActiveTypeList()
        }
        model.handlingHttpResponse(
            convertHttpResponse(result),
            {
                (model.mainActiveTypeListResult as MutableLiveData<Any?>).value = result.data
            },
            { code ->
                model.errorMsg.value = model.handlingApiExceptions(code, result.message)
            })
    }
}
