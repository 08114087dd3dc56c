/*
 * Posts the handler's parameter map through the view model's repository and returns the raw
 * BaseResponse.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse

class SaveActive2Request(private val handler: SaveActive2Handler) {

    suspend fun execute(): BaseResponse<Any> {
        return handler.viewModel.repository.postSaveActive2(handler.paramsMap)
    }
}
