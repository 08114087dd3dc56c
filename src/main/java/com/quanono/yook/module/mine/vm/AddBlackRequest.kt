/*
 * Runs the add-blacklist call on the IO dispatcher, then, back on the caller's context, routes its
 * data to addBlackResult or a mapped error to errorMsg.
 */
package com.quanono.yook.module.mine.vm

import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//添加黑名单
suspend fun MineViewModel.addBlackRequest(paramsMap: Map<String, String>)
{
	withContext(Dispatchers.IO) {
		repository.addBlack(paramsMap)
	}.let { result ->
		// 处理Http返回结果
		result.convertHttpResponse().handlingHttpResponse({
			addBlackResult.value = result.data
		}) { code ->
			errorMsg.value = handlingApiExceptions(code, result.message)
		}
	}
}
