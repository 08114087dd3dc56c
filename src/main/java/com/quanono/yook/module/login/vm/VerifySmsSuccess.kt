/*
 * Success callback for SMS verification; copies the response's data into verifySmsResult and
 * ignores its argument.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.base.BaseResponse

class VerifySmsSuccess(
    private val viewModel: LoginViewModel,
    private val result: BaseResponse<*>
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        viewModel.verifySmsResult.value = result.data
    }
}
