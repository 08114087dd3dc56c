/*
 * Success callback for the luck draw code list that ignores its argument and always writes the
 * captured response's data to luckDrawCodeListResult.
 */
package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

internal class LuckDrawCodeListSuccess(
    private val viewModel: SportViewModel,
    private val result: BaseResponse<*>
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        (viewModel.luckDrawCodeListResult as MutableLiveData<Any?>).value = result.data
    }
}
