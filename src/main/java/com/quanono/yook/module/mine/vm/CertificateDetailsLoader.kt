/*
 * Loads certificate details for paramsMap, then lets the view model route the result: the data
 * goes to certificateDetail on success, and a handled error message goes to errorMsg otherwise.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CertificateDetailsLoader(
    internal val viewModel: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        // Only the repository call runs on Dispatchers.IO; the callbacks below resume on the
        // caller's dispatcher.
        val response = withContext(Dispatchers.IO) { viewModel.repository.getCertificateDetails(paramsMap) }
        viewModel.handlingHttpResponse(response.convertHttpResponse(), {
            viewModel.certificateDetail.value = response.data
        }, {
            viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message)
        })
    }
}
