/*
 * Success callback for the SMS request: it ignores its argument and puts the captured response's
 * data into the parent view model's sendSmsLoginResult.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.base.BaseResponse

internal class WalletViewModelSendSmsByLoginOnSuccess(
    private val parent: WalletViewModelSendSmsByLogin1,
    private val response: BaseResponse<*>
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) = with(parent.viewModel) {
        sendSmsLoginResult.value = response.data
    }
}
