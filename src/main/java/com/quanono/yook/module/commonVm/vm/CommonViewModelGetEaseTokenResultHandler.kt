/*
 * Success callback that writes the data of the response captured at construction into the view
 * model's easeTokenResult.
 */
package com.quanono.yook.module.commonVm.vm

import com.quanono.yook.base.BaseResponse

class CommonViewModelGetEaseTokenResultHandler(
    private val viewModel: CommonViewModel,
    private val response: BaseResponse<String>
) : (String?) -> Unit {
    override fun invoke(token: String?) {
        viewModel.easeTokenResult.value = response.data
    }
}
