/*
 * Callback taking an Int code that sets the view model's errorMsg from that code and the captured
 * response's message.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class UpdateActiveDetailsError(private val viewModel: ActivityViewModel,
                               private val result: BaseResponse<*>):
    (Int) -> Unit {
    override fun invoke(it: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(it, result.message)
    }
}
