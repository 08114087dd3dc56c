/*
 * Failure callback for the luck draw code list that turns an error code and the captured
 * response's message into errorMsg text.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.base.BaseResponse

internal class LuckDrawCodeListError(
    private val viewModel: SportViewModel,
    private val result: BaseResponse<*>
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(code, result.message)
    }
}
