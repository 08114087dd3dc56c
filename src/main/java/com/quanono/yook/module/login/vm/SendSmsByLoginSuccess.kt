/*
 * Success callback for the login SMS request; it publishes the response's data to
 * sendSmsLoginResult, not its own argument.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.base.BaseResponse

class SendSmsByLoginSuccess(
    private val viewModel: LoginViewModel,
    private val result: BaseResponse<*>
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        viewModel.sendSmsLoginResult.value = result.data
    }
}
