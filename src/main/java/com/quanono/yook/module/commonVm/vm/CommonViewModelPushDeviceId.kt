/*
 * Sends deviceId to commonRepo on the IO dispatcher, then stores the returned data in
 * pushDeviceIdResult or an error message in comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 设备id
 */
suspend fun CommonViewModel.pushDeviceId(deviceId: String) {
    val result = withContext(Dispatchers.IO) {
        commonRepo.pushDeviceId(deviceId)
    }
    // getSearchAll and isSetPassword also write comErrMsg, so it holds the error from whichever
    // call failed last.
    handlingHttpResponse(
        result.convertHttpResponse(),
        success = {
            pushDeviceIdResult.value = result.data
        },
        error = { code -> comErrMsg.value = handlingApiExceptions(code, result.message) }
    )
}
