/*
 * Tests withdrawing and the Alipay binding against the backend's wallet. The binding, balance and
 * pay password are put there first, then the screen is launched, and results are read back from
 * the screen and the backend. `withdraw` runs the withdraw screen up to the submit click and lets
 * a test change the backend between loading and sending. `enterPassword` answers the pay password
 * dialog that binding and unbinding open.
 */
package com.quanono.yook.module.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.AlipayBinding
import backend.User
import backend.wallet
import backend.payPasswords
import backend.walletBalance
import backend.walletBalances
import backend.walletBills
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alipay.sdk.app.AuthTask
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.wallet.ui.activity.BindSettingActivity
import com.quanono.yook.module.wallet.ui.activity.WithdrawActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Withdrawing to the bound Alipay account; binding and unbinding it. */
class WithdrawTest : AppTest() {
    /**
     * Types into the latest dialog's input and confirms; the dialog must already be open.
     */
    private fun enterPassword(password: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialogRequireInput).setText(password)
        click(dialog.findViewById(R.id.dialogRequireBtnConfirm))
    }

    /** The withdraw screen with the balance loaded, the SMS code sent and the amount typed. */
    private fun withdraw(me: User, amount: String, beforeSending: () -> Unit = {}): WithdrawActivity {
        // Both callers set a balance of 50.0 beforehand, which this wait expects to see.
        val screen = launch(WithdrawActivity::class.java)
        waitUntil { screen.findViewById<TextView>(R.id.tvWithdrawSum).text == "可提现￥50.0" }
        // Runs after the screen shows the balance and before the code is requested, so a change
        // made here is not shown on the screen.
        beforeSending()
        click(screen.findViewById(R.id.btnCode))
        waitUntil { backend.lastSms(me.phone) != null }
        screen.findViewById<EditText>(R.id.etWithdraw).setText(amount)
        screen.findViewById<EditText>(R.id.etCode).setText(backend.lastSms(me.phone))
        // Returns right after submitting; callers wait for the outcome themselves.
        click(screen.findViewById(R.id.btnWithDraw))
        return screen
    }

    @Test
    fun bindingAndUnbindingAlipay() {
        val me = signIn("13800001202")
        backend.payPasswords[me.id] = "123456"
        // The Alipay user id is set under AuthTask.USER_ID_PROPERTY and shown back as 支付宝用户:
        // followed by that id; the finally block clears it for later tests.
        System.setProperty(AuthTask.USER_ID_PROPERTY, "2088123412341234")
        try {
            val screen = launch(BindSettingActivity::class.java)
            waitUntil { screen.findViewById<View>(R.id.btnBindAli).visibility == View.VISIBLE }
            click(screen.findViewById(R.id.btnBindAli))
            enterPassword("123456")
            waitUntil { screen.findViewById<View>(R.id.alipayBindInfoRoot).visibility == View.VISIBLE }
            assertEquals("支付宝用户: 2088123412341234", screen.findViewById<TextView>(R.id.bindAliAmount).text.toString())

            click(screen.findViewById(R.id.unBindAliBtn))
            enterPassword("123456")
            waitUntil { screen.findViewById<View>(R.id.btnBindAli).visibility == View.VISIBLE }
            // Unbinding with the same password removes the user's entry and shows the bind button
            // again.
            assertNull(backend.wallet().alipay[me.id])
        } finally {
            System.clearProperty(AuthTask.USER_ID_PROPERTY)
        }
    }

    @Test
    fun withdrawingToTheBoundAccount() {
        val me = signIn("13800001203")
        backend.wallet().alipay[me.id] = AlipayBinding("1", "2088000000000001", "")
        backend.walletBalances[me.id] = 50.0
        // Withdrawing 20 of the 50 leaves 30.0 and adds -20.0 as the user's last bill.
        val screen = withdraw(me, "20")
        waitUntil { screen.isFinishing }
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast())
        assertEquals(30.0, backend.walletBalance(me.id), 0.001)
        assertEquals(-20.0, backend.walletBills.last { it.userId == me.id }.amount, 0.001)
    }

    @Test
    fun withdrawingMoreThanTheBalanceShowsTheServersMessage() {
        val me = signIn("13800001204")
        backend.wallet().alipay[me.id] = AlipayBinding("1", "2088000000000001", "")
        backend.walletBalances[me.id] = 50.0
        // The balance falls after the screen loaded it (a course paid from it meanwhile).
        val screen = withdraw(me, "50") { backend.walletBalances[me.id] = 10.0 }
        // The server checks the 10.0 now held, not the 50.0 shown, and refuses 50 with
        // 余额不足，可提现￥10.00; the screen stays open and the balance is unchanged.
        waitUntil { ShadowToast.getTextOfLatestToast() == "余额不足，可提现￥10.00" }
        assertFalse(screen.isFinishing)
        assertEquals(10.0, backend.walletBalance(me.id), 0.001)
    }

    @Test
    fun aWrongPayPasswordBindsNothing() {
        val me = signIn("13800001205")
        backend.payPasswords[me.id] = "123456"
        val screen = launch(BindSettingActivity::class.java)
        waitUntil { screen.findViewById<View>(R.id.btnBindAli).visibility == View.VISIBLE }
        click(screen.findViewById(R.id.btnBindAli))
        // 111111 differs from the stored 123456, so 支付密码错误 is shown and no binding is stored.
        enterPassword("111111")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertTrue(backend.wallet().alipay[me.id] == null)
    }

    @Test
    fun withoutABoundAccountTheScreenSendsToBinding() {
        signIn("13800001209")
        val screen = launch(WithdrawActivity::class.java)
        // With no binding the screen shows a MaterialDialog; its positive button starts
        // BindSettingActivity and finishes the withdraw screen.
        waitUntil { ShadowDialog.getLatestDialog() is MaterialDialog }
        val tip = ShadowDialog.getLatestDialog() as MaterialDialog
        click(tip.getActionButton(WhichButton.POSITIVE))
        assertEquals(BindSettingActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(screen.isFinishing)
    }
}
