package com.quanono.yook.module.login.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.base.BaseResponse

/**
 * Success callback for SMS login that stores the response's data in smsLoginResult.
 */
class SmsLoginSuccess(
    private val viewModel: LoginViewModel,
    private val result: BaseResponse<*>
) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        // The cast to MutableLiveData<Any?> lets untyped data be assigned, and it is unchecked at
        // runtime.
        @Suppress("UNCHECKED_CAST")
        (viewModel.smsLoginResult as MutableLiveData<Any?>).value = result.data
    }
}
