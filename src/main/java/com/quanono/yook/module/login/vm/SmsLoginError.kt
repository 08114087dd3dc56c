/*
 * Error callback for SMS login; converts the failure code and the response message into errorMsg
 * through handlingApiExceptions.
 */
package com.quanono.yook.module.login.vm

import com.quanono.yook.base.BaseResponse

class SmsLoginError(
    private val viewModel: LoginViewModel,
    private val result: BaseResponse<*>
) : Function1<Int, Unit> {
    override fun invoke(code: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(code, result.message)
    }
}
