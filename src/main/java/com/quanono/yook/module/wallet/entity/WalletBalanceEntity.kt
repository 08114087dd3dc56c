package com.quanono.yook.module.wallet.entity

/**
 * The wallet balance answer; money is text that may carry thousands separators ("1,234.56").
 */
data class WalletBalanceEntity(
    val money: String?
)
