/*
 * Queries the repository with the handler's parameter map. Unlike the save requests, it returns a
 * response typed to SaveActiveEntity.
 */
package com.quanono.yook.module.activity.vm

import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.activity.entity.SaveActiveEntity

class UpdateActiveDetailsRequest(private val handler: UpdateActiveDetailsHandler) {

    suspend fun execute(): BaseResponse<SaveActiveEntity> {
        return handler.viewModel.repository.getUpdateActiveDetails(handler.paramsMap)
    }
}
