/*
 * Loads activity details on the IO dispatcher, then publishes either the data or an error message.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ActivityViewModel.loadActiveDetails(paramsMap: MutableMap<String, String>) {
    // Control returns to the caller's context, which must be the main thread for the value writes
    // below.
    val response = withContext(Dispatchers.IO) {
        repository.getActiveDetails(paramsMap)
    }
    handlingHttpResponse(
            response.convertHttpResponse(),
            {
                (activeDetailResult as MutableLiveData).value = response.data
            },
            { code ->
                errorMsg.value = handlingApiExceptions(code, response.message)
            }
    )
}
