/*
 * Success callback for collecting that publishes the captured response data to postCollectResult.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.base.BaseResponse

internal class PostCollectDynamicSuccess(
    private val viewModel: HomeViewModel,
    private val result: BaseResponse<*>
) : (Any?) -> Unit {

    /**
     * The data argument is ignored in favor of result.data.
     */
    override fun invoke(data: Any?) {
        viewModel.postCollectResult.value = result.data
    }
}
