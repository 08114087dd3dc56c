/*
 * Extension on MineViewModel that runs repository.getDeleteCertificate with the given ID on the IO
 * dispatcher, then publishes the data to delCertificateResult or an error to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MineViewModel.getDeleteCertificate(certificateID : String){
    val result = withContext(Dispatchers.IO) { repository.getDeleteCertificate(certificateID) }
    // The .value writes below run after withContext returns, back in the caller's coroutine
    // context.
    result.convertHttpResponse()
        .handlingHttpResponse(
            { it ->
                delCertificateResult.value = result.data
                },
            {it -> errorMsg.value = handlingApiExceptions(it, result.message) }
        )
}
