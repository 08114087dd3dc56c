/*
 * Error callback for GetUserInfoJob that combines an error code with the response message and
 * writes the result to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.base.BaseResponse

class GetUserInfoError(private val job: GetUserInfoJob,private val result: BaseResponse<*>) : (Int) -> Unit {
    override fun invoke(it: Int) {
        job.model.errorMsg.value = job.model.handlingApiExceptions(it, result.message)
    }
}
