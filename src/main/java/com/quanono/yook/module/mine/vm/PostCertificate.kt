/*
 * Sends the params map through the repository on the IO dispatcher, then lets handlingHttpResponse
 * pick between storing response.data in certificate and storing an error text in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.postCertificate(paramsMap: Map<String, String>) {
    val response = withContext(Dispatchers.IO) {
        repository.postCertificate(paramsMap)
    }
    handlingHttpResponse(response.convertHttpResponse(), {
        certificate.value = response.data
    }, { code ->
        errorMsg.value = handlingApiExceptions(code, response.message)
    })
}
