package com.quanono.yook.module.wallet.vm

import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseResponse

/**
 * Processes the response of the withdraw request and updates LiveData
 * fields via handlingHttpResponse().
 */
fun WalletViewModel.handleWithdrawResponse(serviceResponse: BaseResponse<*>) {
    // This does not suspend, so it must be called on the main thread because it assigns
    // LiveData.value directly.
    handlingHttpResponse(convertHttpResponse(serviceResponse), {
        withdrawResult.value = serviceResponse.data
    }) { code -> errorMsg.value = handlingApiExceptions(code, serviceResponse.message) }
}
