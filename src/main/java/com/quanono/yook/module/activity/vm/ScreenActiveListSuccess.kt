/*
 * Success callback for ScreenActiveListCoroutine that publishes the captured response's data to
 * activeListResult.
 */
package com.quanono.yook.module.activity.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

class ScreenActiveListSuccess(
    private val coroutine: ScreenActiveListCoroutine,
    private val result: BaseResponse<*>
) : (Any?) -> Unit {
    /**
     * p1 is ignored; the value always comes from result, captured when this object was built.
     */
    override fun invoke(p1: Any?) {
        (coroutine.model.activeListResult as MutableLiveData<Any?>).value = result.data
    }
}
