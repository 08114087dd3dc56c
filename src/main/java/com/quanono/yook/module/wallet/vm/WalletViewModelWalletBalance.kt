/*
 * Fetches the wallet balance on the IO dispatcher, then publishes it as a Double, or publishes an
 * error message to errorMsg.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletViewModel.getWalletBalanceBody(paramsMap: MutableMap<String, String>){
    val serviceResponse = withContext(Dispatchers.IO) {
        repository.getWalletBalance(paramsMap)
    }
    handlingHttpResponse(convertHttpResponse(serviceResponse), {
        balance.value = serviceResponse.data.money?.replace(",","")?.toDouble()
    }) { code -> errorMsg.value = handlingApiExceptions(code,serviceResponse.message) }
}
