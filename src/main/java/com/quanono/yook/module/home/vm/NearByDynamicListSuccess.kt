/*
 * Success callback for the nearby list that publishes the captured response data to
 * nearbyDynamicResult.
 */
package com.quanono.yook.module.home.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.home.entity.DynamicEntity

internal class NearByDynamicListSuccess(
    private val viewModel: HomeViewModel,
    private val result: BaseResponse<*>
) : (Any?) -> Unit {

    /**
     * The dynamicList argument is ignored, so result.data is published.
     */
    override fun invoke(dynamicList: Any?) {
        // The cast lets untyped data be assigned; it throws ClassCastException if the field is not
        // MutableLiveData.
        @Suppress("UNCHECKED_CAST")
        (viewModel.nearbyDynamicResult as MutableLiveData<Any?>).value = result.data
    }
}
