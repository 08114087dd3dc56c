/*
 * Loads the blocked-user list on the IO dispatcher, then stores the response data in
 * blackListResult or a code-based error message in errorMsg.
 */
package com.quanono.yook.module.mine.vm

import androidx.lifecycle.MutableLiveData
import com.quanono.yook.app.convertHttpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//屏蔽的名单
suspend fun MineViewModel.getBlackListRequest(paramsMap: Map<String, String>)
{
	withContext(Dispatchers.IO) {
		repository.getBlackList(paramsMap)
	}.let { result ->
		// 处理Http返回结果
		result.convertHttpResponse().handlingHttpResponse({
			(blackListResult as MutableLiveData<Any?>).value = result.data
		}) { code ->
			errorMsg.value = handlingApiExceptions(code, result.message)
		}
	}
}
