/*
 * Asks commonRepo on the IO dispatcher whether a password is set, then stores the data in
 * isSetPasswordResult or an error message in comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * is set password
 */
suspend fun CommonViewModel.isSetPassword() {
    val result = withContext(Dispatchers.IO) {
        commonRepo.isSetPassword()
    }
    // The error code and the response message go to handlingApiExceptions, and its result becomes
    // comErrMsg.
    handlingHttpResponse(
        result.convertHttpResponse(),
        success = { (isSetPasswordResult as MutableLiveData).value = result.data },
        error = { code -> comErrMsg.value = handlingApiExceptions(code, result.message) }
    )
}
