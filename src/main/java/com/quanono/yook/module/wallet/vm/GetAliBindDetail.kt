/*
 * Fetches the bound Ali account details, which takes no parameters, and stores them in
 * bindDetailResult or stores error text in errorMsg.
 */
package com.quanono.yook.module.wallet.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetAliBindDetail(private val model: WalletViewModel) {
  suspend operator fun invoke() {
    // The repository call runs on the IO dispatcher, so the blocking work stays off the caller's
    // thread.
    val response = withContext(Dispatchers.IO) { model.repository.getBindAliInfo() }
    model.handlingHttpResponse(
      response.convertHttpResponse(),
      { (model.bindDetailResult as MutableLiveData).value=response.data },
      { model.errorMsg.value = model.handlingApiExceptions(it, response.message) })
  }
}
