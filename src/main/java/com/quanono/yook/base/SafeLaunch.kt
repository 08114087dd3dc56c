package com.quanono.yook.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * Launches block in this scope; an exception that it throws (but cancellation) goes to onError.
 */
fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit): Job =
    launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }

@JvmName("safeLaunchIn")
fun safeLaunch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit, catch: (Throwable) -> Unit): Job =
    scope.safeLaunch(block, catch)
