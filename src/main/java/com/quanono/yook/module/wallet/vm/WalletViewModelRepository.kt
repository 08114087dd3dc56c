/*
 * Factory for the view model's repository; every invocation constructs a new WalletRepo.
 */
package com.quanono.yook.module.wallet.vm

import com.quanono.yook.module.wallet.repos.WalletRepo

internal object WalletViewModelRepository : Function0<WalletRepo> {
    override fun invoke() = WalletRepo()
}
