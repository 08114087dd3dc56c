/*
 * Error callback for the hot dynamic list: given a code, it sets errorMsg from that code and the
 * captured response's message.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.base.BaseResponse

internal class HomeViewModelHotDynamicListError(
    private val viewModel: HomeViewModel,
    private val result: BaseResponse<*>,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        viewModel.errorMsg.value = viewModel.handlingApiExceptions(code, result.message)
    }
}
