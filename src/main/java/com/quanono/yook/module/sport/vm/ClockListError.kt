/*
 * Failure callback that turns a numeric error code and the captured response's message into
 * errorMsg.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.base.BaseResponse

internal class ClockListError (private val viewModel: SportViewModel, private val result: BaseResponse<*>):(Any?) -> Unit {

    override fun invoke(code: Any?) {
        // 失败回调
        viewModel.errorMsg.value = viewModel.handlingApiExceptions((code as Number).toInt(), result.message)
    }
}
