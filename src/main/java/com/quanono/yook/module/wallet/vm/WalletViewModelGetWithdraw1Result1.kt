/*
 * Runs the parent's getWithdraw request directly, with no dispatcher switch and no response
 * handling.
 */
package com.quanono.yook.module.wallet.vm

internal class WalletViewModelGetWithdraw1Result1(
    private val parent: WalletViewModelGetWithdraw1
) {
    suspend fun run() = with(parent.viewModel) {
        repository.getWithdraw(parent.paramMap)
    }
}
