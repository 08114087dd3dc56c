/*
 * Error callback for ScreenActiveListCoroutine, taking the error code as its Int argument.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class ScreenActiveListError(
    private val coroutine: ScreenActiveListCoroutine,
    private val result: BaseResponse<*>
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        // The message comes from the response captured at construction.
        coroutine.model.errorMsg.value = coroutine.model.handlingApiExceptions(code, result.message)
    }
}
