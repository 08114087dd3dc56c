/*
 * Publishes the dynamic list payload captured at construction to homeDynamicListResult; the invoke
 * argument is ignored.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.home.entity.DynamicEntity

class HomeDynamicListSuccess (
    private val model: MineViewModel,
    private val result: BaseResponse<BaseListResponse<DynamicEntity>>,
) : (Any?) -> Unit{
    /**
     * The cast throws ClassCastException if the exposed result is not a MutableLiveData.
     */
    override fun invoke(p1: Any?) {
        (model.homeDynamicListResult as MutableLiveData).value = result.data
    }
}
