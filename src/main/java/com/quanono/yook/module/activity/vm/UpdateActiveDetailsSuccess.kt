/*
 * Callback that ignores its argument and stores the captured response's SaveActiveEntity data in
 * the view model's saveActiveEntityResult.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.activity.entity.SaveActiveEntity

class UpdateActiveDetailsSuccess(
    private val viewModel: ActivityViewModel,
    private val result: BaseResponse<SaveActiveEntity>
) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        viewModel.saveActiveEntityResult.value = result.data
    }
}
