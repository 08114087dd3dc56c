/*
 * Loads income data for the given parameters on the IO dispatcher and publishes it through
 * incomeResult, in the same success-or-error flow as the other wallet calls.
 */
package com.quanono.yook.module.wallet.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetIncome(private val model: WalletViewModel,
                         private val paramsMap: Map<String,String>) {
  suspend operator fun invoke() {
    val response = withContext(Dispatchers.IO) { model.repository.getIncome(paramsMap) }
    model.handlingHttpResponse(
      response.convertHttpResponse(),
      { (model.incomeResult as MutableLiveData).value=response.data },
      { model.errorMsg.value = model.handlingApiExceptions(it, response.message) })
  }
}
