/*
 * Success callback for the unbind request: it ignores its argument and puts the captured
 * response's data into the parent view model's unbindAliResult.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.base.BaseResponse

internal class WalletViewModelUnbindAliOnSuccess(
    private val parent: WalletViewModelUnbindAli1,
    private val response: BaseResponse<*>
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) = with(parent.viewModel) {
        unbindAliResult.value = response.data
    }
}
