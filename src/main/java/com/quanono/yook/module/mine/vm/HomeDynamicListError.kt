/*
 * Converts an error code, cast to Int, and the captured response's message into the errorMsg
 * value.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.base.BaseResponse

class HomeDynamicListError(
    private val model: MineViewModel,
    private val result: BaseResponse<*>,
) : (Any) ->Unit {

    override fun invoke(p1:Any) = invoke(p1 as Int)

    fun invoke(code: Int) {
        model.errorMsg.value = model.handlingApiExceptions(code, result.message)
    }
}
