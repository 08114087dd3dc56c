/*
 * Failure callback for a luck-draw response that maps the given code and the response message into
 * errorMsg.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.base.BaseResponse

internal class LuckDrawFailure(private val viewModel: SportViewModel, private val result: BaseResponse<*>) :
        (Int) -> Unit {
    override fun invoke(p1: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(p1, result.message)
    }
}
