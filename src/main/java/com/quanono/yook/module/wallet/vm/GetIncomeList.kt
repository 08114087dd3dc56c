/*
 * Loads the income list for the given parameters and publishes it through incomeListResult, or
 * publishes a message through errorMsg on failure.
 */
package com.quanono.yook.module.wallet.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetIncomeList(private val model: WalletViewModel,
                             private val paramsMap: Map<String,String>) {
  suspend operator fun invoke() {
    val response = withContext(Dispatchers.IO) { model.repository.getIncomeList(paramsMap) }
    model.handlingHttpResponse(
      response.convertHttpResponse(),
      { (model.incomeListResult as MutableLiveData).value=response.data },
      { model.errorMsg.value = model.handlingApiExceptions(it, response.message) })
  }
}
