/*
 * Loads sign-Ali-login data on the IO dispatcher, then sends the response to bindAliSignResult on
 * success or to errorMsg on failure.
 */
package com.quanono.yook.module.wallet.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletViewModel.getSignAliLoginBody(){
    val serviceResponse = withContext(Dispatchers.IO) {
        repository.getSignAliLogin()
    }
    // Callers must run on the main thread, because the LiveData value writes here need it.
    handlingHttpResponse(convertHttpResponse(serviceResponse), {
        (bindAliSignResult as MutableLiveData<Any?>).value = serviceResponse.data
    }) { code -> errorMsg.value = handlingApiExceptions(code,serviceResponse.message) }
}
