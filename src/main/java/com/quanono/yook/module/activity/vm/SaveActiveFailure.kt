/*
 * Failure callback for the SaveActive call. It converts the received code and the captured
 * response message into the view model's errorMsg.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActiveFailure(
    private val handler: SaveActiveHandler,
    private val result: BaseResponse<Any>
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        handler.viewModel.errorMsg.value = handler.viewModel.handlingApiExceptions(
            code = (p1 as Number).toInt(),
            message = result.message
        )
    }
}
