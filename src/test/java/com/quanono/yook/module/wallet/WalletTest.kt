/*
 * Tests the wallet screens on data put straight into the backend: an order paid to the user this
 * month for 100.0, a bill of -30.0 and a balance of 70.0. The balance, bill and income screens are
 * each opened by a click, and their texts are compared with those values.
 */
package com.quanono.yook.module.wallet

import android.widget.TextView
import backend.Order
import backend.OrderState
import backend.WalletBill
import backend.newUser
import backend.orderState
import backend.walletBalances
import backend.walletBills
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.wallet.ui.activity.BillDetailsActivity
import com.quanono.yook.module.wallet.ui.activity.IncomeDetailsActivity
import com.quanono.yook.module.wallet.ui.activity.MyBalanceActivity
import com.quanono.yook.module.wallet.ui.activity.MyWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The wallet, its balance, income and bill, the lists computed from the orders paid and the balance's movements. */
class WalletTest : AppTest() {
    @Test
    fun walletShowsBalanceIncomeAndBill() {
        val me = signIn("13800001201")
        val buyer = backend.newUser("13800001299").apply { userName = "买家" }
        // Dates use the current month, so the month's lists include both the order and the bill.
        val month = SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Date())
        // The user is the seller of a 100.0 order bought by another user; its carried-out status
        // and its pay date on the 2nd count it as income.
        Order(backend.nextId(), "1", buyer.id, "c1", "瑜伽课", "", me.id, 100.0, "$month-02 09:00:00")
            .apply { status = OrderState.ORDER_TO_BE_CARRIED_OUT; payDate = "$month-02 10:00:00"; backend.orderState.orders[id] = this }
        backend.walletBills += WalletBill(me.id, -30.0, "跑步课", "o1", "$month-03 10:00:00")
        // The balance is set directly to 70.0; adding the bill does not change it.
        backend.walletBalances[me.id] = 70.0

        val wallet = launch(MyWalletActivity::class.java)
        click(wallet.findViewById(R.id.walletBalanceRoot))
        val balance = follow<MyBalanceActivity>(nextStarted())
        waitUntil { balance.findViewById<TextView>(R.id.tvBalanceValue).text == "￥70.0" }

        click(balance.findViewById<TitleBar>(R.id.balanceTitleBar).rightView)
        val bill = follow<BillDetailsActivity>(nextStarted())
        waitUntil { texts(bill.findViewById(R.id.billAttentionRv)).size == 4 }
        // The single bill row shows the title, the time, the amount and the balance of 70.0.
        assertEquals(listOf("跑步课", "$month-03 10:00:00", "-30.0", "70.0"), texts(bill.findViewById(R.id.billAttentionRv)))

        click(wallet.findViewById(R.id.walletIncomeRoot))
        val income = follow<IncomeDetailsActivity>(nextStarted())
        // Income is the one paid order, 100.00; its row shows the pay date and 100.0 twice.
        waitUntil { income.findViewById<TextView>(R.id.tvIncome).text == "收入：100.00" }
        waitUntil { texts(income.findViewById(R.id.billAttentionRv)).size == 4 }
        assertEquals(listOf("瑜伽课", "$month-02 10:00:00", "100.0", "100.0"), texts(income.findViewById(R.id.billAttentionRv)))
    }
}
