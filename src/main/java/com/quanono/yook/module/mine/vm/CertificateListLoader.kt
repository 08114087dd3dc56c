/*
 * Loads the certificate list for paramsMap and hands the converted response to the view model's
 * handler, which writes the data to certificateList on success or a handled error message to
 * errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CertificateListLoader(
    private val viewModel: MineViewModel,
    private val paramsMap: Map<String, String>
) {
    suspend fun load() {
        val response = withContext(Dispatchers.IO) { viewModel.repository.getCertificateList(paramsMap) }
        // The success callback casts certificateList to MutableLiveData in order to write it,
        // which throws ClassCastException if it holds another LiveData type.
        viewModel.handlingHttpResponse(response.convertHttpResponse(), {
            (viewModel.certificateList as MutableLiveData).value = response.data
        }, {
            viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, response.message)
        })
    }
}
