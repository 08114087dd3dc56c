/*
 * Forwards the parameter map unchanged to the repository's collect request.
 */
package com.quanono.yook.module.home.vm

internal suspend fun HomeViewModel.postCollectDynamicResult(paramsMap: Map<String, String>) = repository.postCollectDynamic(paramsMap)
