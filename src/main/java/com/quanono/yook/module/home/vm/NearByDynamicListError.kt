/*
 * Error callback for the nearby list that converts an operation code and the response message into
 * errorMsg.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.base.BaseResponse

internal class NearByDynamicListError(
    private val viewModel: HomeViewModel,
    private val result: BaseResponse<*>
) : (Int) -> Unit {
    override fun invoke(operation: Int) {
        // The result message is captured at construction, not passed in.
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(operation, result.message)
    }
}
