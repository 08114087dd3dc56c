/*
 * Error callback for a withdraw request: it sets the parent view model's errorMsg to the text that
 * handlingApiExceptions builds from the code and the captured response's message.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.base.BaseResponse

internal class WalletViewModelGetWithdrawOnError(
    private val parent: WalletViewModelGetWithdraw1,
    private val response: BaseResponse<*>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) = with(parent.viewModel) {
        errorMsg.value = handlingApiExceptions(code, response.message)
    }
}
