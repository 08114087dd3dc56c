/*
 * Runs the parent's unbindAli request for its aliNumber directly, with no dispatcher switch or
 * response handling.
 */
package com.quanono.yook.module.wallet.vm

internal class WalletViewModelUnbindAli1Result1(
    private val parent: WalletViewModelUnbindAli1
) {
    suspend fun run() = with(parent.viewModel) {
        repository.unbindAli(parent.aliNumber)
    }
}
