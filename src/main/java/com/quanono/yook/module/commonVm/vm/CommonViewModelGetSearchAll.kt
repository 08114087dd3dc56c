/*
 * Runs a combined search with paramsMap on the IO dispatcher, then sets searchAllResult on success
 * or comErrMsg on error.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 综合搜索，球馆，教练，球友
 * @param paramsMap Map<String, String>
 */
suspend fun CommonViewModel.getSearchAll(paramsMap: Map<String, String>) {
    val result = withContext(Dispatchers.IO) {
        commonRepo.getSearchAll(paramsMap)
    }
    // Runs on the caller's context once withContext returns; the cast fails at runtime if
    // searchAllResult is not a MutableLiveData.
    handlingHttpResponse(
        result.convertHttpResponse(),
        success = { (searchAllResult as MutableLiveData).value = result.data },
        error = { code -> comErrMsg.value = handlingApiExceptions(code, result.message) }
    )
}
