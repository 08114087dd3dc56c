/*
 * Extends CommonViewModel with a suspend call that unbinds a push device id on the IO dispatcher.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CommonViewModel.unbindPushDeviceId(deviceId:String) {
    val response = withContext(Dispatchers.IO) {
        commonRepo.unbindDevice(deviceId)
    }
    // On success, the response data goes into unbindDeviceIdResult; on error, comErrMsg is set
    // using the response message too.
    handlingHttpResponse(response.convertHttpResponse(),
        success = { unbindDeviceIdResult.value = response.data },
        error = { comErrMsg.value = handlingApiExceptions(it, response.message) }
    )
}
