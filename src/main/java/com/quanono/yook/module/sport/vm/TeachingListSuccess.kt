package com.quanono.yook.module.sport.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

internal class TeachingListSuccess(private val viewModel: SportViewModel, private val result: BaseResponse<*>) :
        (Any?) -> Unit {

    /**
     * p1 is ignored; the value always comes from the captured response's data.
     */
    override fun invoke(p1: Any?) {
        // teachingListResult is exposed as LiveData, so it has to be cast before being written
        (viewModel.teachingListResult as MutableLiveData<Any?>).value = result.data
    }
}
