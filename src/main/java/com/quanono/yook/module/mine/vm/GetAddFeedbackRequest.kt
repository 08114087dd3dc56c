/*
 * Submits feedback through repository.getAddFeedback on the IO dispatcher, then sets
 * addFeedbackResult to the returned data or errorMsg to a message built from the failure code.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//添加反馈
suspend fun MineViewModel.getAddFeedbackRequest(paramsMap: Map<String, String>)
{
	withContext(Dispatchers.IO) {
		repository.getAddFeedback(paramsMap)
	}.let { result ->
		// 处理Http返回结果
		result.convertHttpResponse().handlingHttpResponse({
			addFeedbackResult.value = result.data
		}) { code ->
			errorMsg.value = handlingApiExceptions(code, result.message)
		}
	}
}
