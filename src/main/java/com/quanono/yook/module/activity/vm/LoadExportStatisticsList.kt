/*
 * Fetches export statistics on the IO dispatcher and passes the converted response to
 * handlingHttpResponse with a success and an error callback.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ActivityViewModel.loadExportStatisticsList(paramsMap: MutableMap<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.getExportStatisticsList(paramsMap)
    }
    // The success callback casts statisticsResult to MutableLiveData, which throws
    // ClassCastException if it is another LiveData type.
    handlingHttpResponse(
            response.convertHttpResponse(),
            {
                (statisticsResult as MutableLiveData).value = response.data
            },
            { code ->
                errorMsg.value = handlingApiExceptions(code, response.message)
            }
    )
}
