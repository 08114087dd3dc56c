/*
 * Success callback that publishes the captured response's data to cancelOrderResult and ignores
 * its invoke argument.
 */
package com.quanono.yook.module.sport.vm

import com.quanono.yook.base.BaseResponse

internal class CancelOrderSuccess(private val viewModel: SportViewModel, private val result: BaseResponse<*>) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        viewModel.cancelOrderResult.value = result.data
    }
}
