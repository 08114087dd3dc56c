/*
 * Failure callback for the SaveActive2 call. It turns the code it receives, plus the captured
 * response's message, into the view model's error text.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActive2Failure(
    private val handler: SaveActive2Handler,
    private val result: BaseResponse<Any>
) : (Any) -> Unit {

    /**
     * p1 must be a Number, or the cast throws ClassCastException.
     */
    override fun invoke(p1: Any) {
        handler.viewModel.errorMsg.value = handler.viewModel.handlingApiExceptions(
            code = (p1 as Number).toInt(),
            message = result.message
        )
    }
}
