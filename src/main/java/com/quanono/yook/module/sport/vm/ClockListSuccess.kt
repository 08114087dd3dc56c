/*
 * Success callback that publishes the captured response's data on clockListResult.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData

import com.quanono.yook.base.BaseResponse

internal class ClockListSuccess (private val viewModel: SportViewModel, private val result: BaseResponse<*>):(Any?) -> Unit {

    override fun invoke(data: Any?) {
        // 成功回调
        (viewModel.clockListResult as MutableLiveData<Any?>).value = result.data
    }
}
