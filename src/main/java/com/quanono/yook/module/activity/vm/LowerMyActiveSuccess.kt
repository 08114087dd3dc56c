/*
 * Success callback that writes the captured response's data to lowerActiveResult, whatever
 * argument it receives.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

internal class LowerMyActiveSuccess(
    private val viewModel: ActivityViewModel,
    private val response: BaseResponse<*>
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        viewModel.lowerActiveResult.value = response.data
    }
}
