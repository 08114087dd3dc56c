/*
 * Submits certificate parameters on the IO dispatcher, then stores the response data in
 * certificate or an error text in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MineViewModel.postCertificateBlock(paramsMap: Map<String, String>) {
    // The raw response is kept so that both branches can read its data or message.
    val response = withContext(Dispatchers.IO) { repository.postCertificate(paramsMap) }
    handlingHttpResponse(
        convertHttpResponse(response),
        { certificate.value = response.data },
        { msg ->
            errorMsg.value = handlingApiExceptions(msg, response.message)
        }
    )
}
