/*
 * Runs the parent's sendSmsByLogin request directly, with no dispatcher switch and no response
 * handling.
 */
package com.quanono.yook.module.wallet.vm

internal class WalletViewModelSendSmsByLogin1Result1(
    private val parent: WalletViewModelSendSmsByLogin1
) {
    suspend fun run() = with(parent.viewModel) {
        repository.sendSmsByLogin(parent.paramMap)
    }
}
