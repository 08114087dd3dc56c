/*
 * Writes the response data to saveActiveResult, the same field SaveActive2Success sets, so
 * observers cannot tell the two calls apart.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActiveSuccess(
    private val handler: SaveActiveHandler,
    private val result: BaseResponse<Any>
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        handler.viewModel.saveActiveResult.value = result.data
    }
}
