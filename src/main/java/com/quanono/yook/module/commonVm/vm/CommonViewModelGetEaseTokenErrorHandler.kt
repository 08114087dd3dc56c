/*
 * Failure callback that turns an Int code plus the captured response's message into the view
 * model's comErrMsg.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.base.BaseResponse

class CommonViewModelGetEaseTokenErrorHandler(
    private val viewModel: CommonViewModel,
    private val response: BaseResponse<String>
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        viewModel.comErrMsg.value = viewModel.handlingApiExceptions(code, response.message)
    }
}
