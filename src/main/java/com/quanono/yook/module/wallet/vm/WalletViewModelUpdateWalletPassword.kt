/*
 * Sends the password-update parameters to the repository on the IO dispatcher, then publishes the
 * returned data to updateWalletPassword, or an error message to errorMsg.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletViewModel.getUpdateWalletPasswordBody(paramsMap: MutableMap<String, String>){
    // Only the request runs on IO, and result handling resumes on the caller's dispatcher.
    val serviceResponse = withContext(Dispatchers.IO) {
        repository.getUpdateWalletPassword(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse<Any>(serviceResponse), {
        updateWalletPassword.value = serviceResponse.data
    }) { code -> errorMsg.value = handlingApiExceptions(code,serviceResponse.message) }
}
