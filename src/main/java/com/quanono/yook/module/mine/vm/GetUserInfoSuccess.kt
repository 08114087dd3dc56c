/*
 * Success callback for GetUserInfoJob that publishes the stored response's data to userInfoResult.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

class GetUserInfoSuccess(private val job: GetUserInfoJob,
                         private val result: BaseResponse<*>) : (Any?) -> Unit {
    /**
     * The argument is ignored; the data comes from the response passed in at construction.
     */
    override fun invoke(it: Any?) {
        (job.model.userInfoResult as MutableLiveData<Any?>).value = result.data
    }
}
