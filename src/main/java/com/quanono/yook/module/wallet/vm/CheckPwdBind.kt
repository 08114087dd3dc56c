/*
 * Runs the password-binding check with the given parameters and publishes the outcome on the
 * shared view model.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckPwdBind(private val model: WalletViewModel,
                            private val paramsMap: Map<String,String>) {
  suspend operator fun invoke() {
    val response = withContext(Dispatchers.IO) { model.repository.checkPwdBind(paramsMap) }
    // After withContext, execution is back on the caller's dispatcher, so both callbacks, which
    // set LiveData values, need a main-thread caller.
    model.handlingHttpResponse(
      response.convertHttpResponse(),
      { model.checkPwdBindResult.value=response.data },
      { model.errorMsg.value = model.handlingApiExceptions(it, response.message) })
  }
}
