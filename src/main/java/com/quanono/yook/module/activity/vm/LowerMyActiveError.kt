/*
 * Error callback that builds a message from the failure code and the captured response, then
 * writes it to errorMsg.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

internal class LowerMyActiveError(
    private val viewModel: ActivityViewModel,
    private val response: BaseResponse<*>
) : (Int) -> Unit {

    override fun invoke(code: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(code, response.message)
    }
}
