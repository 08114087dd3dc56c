/*
 * Success callback for the hot dynamic list that stores the captured response's data in
 * hotDynamicResult.
 */
package com.quanono.yook.module.home.vm

import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.home.entity.DynamicEntity

internal class HomeViewModelHotDynamicListSuccess(
    private val viewModel: HomeViewModel,
    private val result: BaseResponse<BaseListResponse<DynamicEntity>>,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        // Reads the result.data captured at construction, not the invoke argument, which goes
        // unused.
        viewModel.hotDynamicResult.value = result.data
    }
}
