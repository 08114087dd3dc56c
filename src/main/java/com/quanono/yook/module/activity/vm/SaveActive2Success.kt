/*
 * Success callback that publishes the captured response's data to saveActiveResult and ignores its
 * own argument.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActive2Success(
    private val handler: SaveActive2Handler,
    private val result: BaseResponse<Any>
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        handler.viewModel.saveActiveResult.value = result.data
    }
}
