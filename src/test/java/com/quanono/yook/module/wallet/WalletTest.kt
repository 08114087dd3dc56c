package com.quanono.yook.module.wallet

import android.widget.TextView
import backend.PaidOrder
import backend.Withdrawal
import backend.newUser
import backend.wallet
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.wallet.ui.activity.BillDetailsActivity
import com.quanono.yook.module.wallet.ui.activity.IncomeDetailsActivity
import com.quanono.yook.module.wallet.ui.activity.MyBalanceActivity
import com.quanono.yook.module.wallet.ui.activity.MyWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** J35: the wallet, its balance, income and bill, computed from the orders paid and the withdrawals made. */
class WalletTest : AppTest() {
    @Test
    fun walletShowsBalanceIncomeAndBill() {
        val me = signIn("13800001201")
        val buyer = backend.newUser("13800000002").apply { userName = "买家" }
        val now = System.currentTimeMillis()
        backend.wallet().paidOrders += PaidOrder(backend.nextId(), buyer.id, me.id, "c1", "瑜伽课", 100.0, false, now - 1000)
        backend.wallet().withdrawals += Withdrawal(backend.nextId(), me.id, 30.0, "2088000000000001", now)

        val wallet = launch(MyWalletActivity::class.java)
        click(wallet.findViewById(R.id.walletBalanceRoot))
        val balance = follow<MyBalanceActivity>(nextStarted())
        waitUntil { balance.findViewById<TextView>(R.id.tvBalanceValue).text == "￥70.0" }

        click(balance.findViewById<TitleBar>(R.id.balanceTitleBar).rightView)
        val bill = follow<BillDetailsActivity>(nextStarted())
        waitUntil { texts(bill.findViewById(R.id.billAttentionRv)).size == 8 }
        val rows = texts(bill.findViewById(R.id.billAttentionRv))
        assertEquals(listOf("提现到支付宝", "-30.0", "70.0"), listOf(rows[0], rows[2], rows[3]))
        assertEquals(listOf("瑜伽课", "100.0", "100.0"), listOf(rows[4], rows[6], rows[7]))

        click(wallet.findViewById(R.id.walletIncomeRoot))
        val income = follow<IncomeDetailsActivity>(nextStarted())
        waitUntil { income.findViewById<TextView>(R.id.tvIncome).text == "收入：100.00" }
        waitUntil { texts(income.findViewById(R.id.billAttentionRv)).size == 4 }
        assertEquals("瑜伽课", texts(income.findViewById(R.id.billAttentionRv))[0])
    }
}
