/*
 * Tests the pay password screens against `backend.payPasswords`. PaySettingActivity leads to
 * SetPayPasswordActivity, and both the settings button's text and the title switch from set to
 * change once a password exists. Changing needs WalletCheckPhoneActivity: the SMS code it sends is
 * read from the backend and typed in, and a correct code opens the change screen. The two other
 * tests check that mismatching entries and a wrong code each stop the flow.
 */
package com.quanono.yook.module.wallet

import android.widget.EditText
import android.widget.TextView
import backend.payPasswords
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.wallet.ui.activity.PaySettingActivity
import com.quanono.yook.module.wallet.ui.activity.SetPayPasswordActivity
import com.quanono.yook.module.wallet.ui.activity.WalletCheckPhoneActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The pay password, set, then changed after checking the phone by SMS. */
class PayPasswordTest : AppTest() {
    /**
     * Types the password into both fields and submits; the screen compares the two entries before
     * anything is saved.
     */
    private fun save(screen: SetPayPasswordActivity, first: String, second: String) {
        screen.findViewById<EditText>(R.id.etPassword1).setText(first)
        screen.findViewById<EditText>(R.id.etPassword2).setText(second)
        click(screen.findViewById(R.id.btnNext))
    }

    @Test
    fun settingAndChangingThePayPassword() {
        val me = signIn("13800001206")
        val settings = launch(PaySettingActivity::class.java)
        // No password is stored yet, so the button reads 设置支付密码.
        waitUntil { settings.findViewById<TextView>(R.id.tvSet).text == "设置支付密码" }
        click(settings.findViewById(R.id.btnSet))
        val set = follow<SetPayPasswordActivity>(nextStarted())
        assertEquals("设置支付密码", set.findViewById<TitleBar>(R.id.tvTitle).title)
        save(set, "123456", "123456")
        // Once the set screen finishes, the password is stored and the settings screen reads
        // 修改支付密码.
        waitUntil { set.isFinishing }
        assertEquals("123456", backend.payPasswords[me.id])
        waitUntil { settings.findViewById<TextView>(R.id.tvSet).text == "修改支付密码" }

        // Changing goes through the phone check (/accountSecurity/CHECKPHONEWALLET).
        val check = launch(WalletCheckPhoneActivity::class.java)
        // The check screen shows the signed-in user's phone.
        assertEquals(me.phone, check.findViewById<TextView>(R.id.tvUserPhone).text.toString())
        click(check.findViewById(R.id.btnSendSMS))
        waitUntil { backend.lastSms(me.phone) != null }
        check.findViewById<EditText>(R.id.etCode).setText(backend.lastSms(me.phone))
        click(check.findViewById(R.id.btnNext))
        val change = follow<SetPayPasswordActivity>(nextStarted())
        assertEquals("修改支付密码", change.findViewById<TitleBar>(R.id.tvTitle).title)
        save(change, "654321", "654321")
        waitUntil { backend.payPasswords[me.id] == "654321" }
    }

    @Test
    fun entriesThatDifferAreNotSaved() {
        val me = signIn("13800001207")
        val set = launch(SetPayPasswordActivity::class.java)
        save(set, "123456", "123457")
        // The toast is read right after the click with no wait, and the map holds nothing for this
        // user.
        assertEquals("2次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        assertNull(backend.payPasswords[me.id])
    }

    @Test
    fun aWrongSmsCodeOpensNothing() {
        val me = signIn("13800001208")
        val check = launch(WalletCheckPhoneActivity::class.java)
        click(check.findViewById(R.id.btnSendSMS))
        waitUntil { backend.lastSms(me.phone) != null }
        // Picks a code sure to differ from the one sent: 1111 if that was 0000, else 0000.
        check.findViewById<EditText>(R.id.etCode).setText(if (backend.lastSms(me.phone) == "0000") "1111" else "0000")
        click(check.findViewById(R.id.btnNext))
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // No screen is started and the check screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertFalse(check.isFinishing)
    }
}
