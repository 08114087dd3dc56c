/*
 * Forwards the parameter map unchanged to the repository's post comment request.
 */
package com.quanono.yook.module.home.vm

internal suspend fun HomeViewModel.postCommentResult(paramsMap: Map<String, String>) = repository.postComment(paramsMap)
