/*
 * Walks the settings and account security screens against the backend's user record returned by
 * signIn, checking changes on that same object (phone, password) or in backend.mine.settings.
 * Changing the phone goes through an SMS check of the old number, or a password check, before
 * BingNewPhoneActivity binds a new number with its own code. Changing the password needs the old
 * one, and the forgotten-password path replaces it with an SMS check and a local match of the two
 * new entries. Server refusals are read back from the latest toast, and message switches are saved
 * and read back by a second launch.
 */
package com.quanono.yook.module.mine

import android.widget.Switch
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.login.ui.LoginActivity
import com.quanono.yook.module.mine.ui.activity.AccountSecurityActivity
import com.quanono.yook.module.mine.ui.activity.BingNewPhoneActivity
import com.quanono.yook.module.mine.ui.activity.CheckPasswordActivity
import com.quanono.yook.module.mine.ui.activity.CheckPhoneActivity
import com.quanono.yook.module.mine.ui.activity.ForgetPasswordActivity
import com.quanono.yook.module.mine.ui.activity.MessageSettingActivity
import com.quanono.yook.module.mine.ui.activity.ReSetPasswordActivity
import com.quanono.yook.module.mine.ui.activity.SetNewPasswordActivity
import com.quanono.yook.module.mine.ui.activity.SettingActivity
import com.quanono.yook.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import android.widget.EditText
import android.widget.TextView

/** Settings (log out, message settings) and account security. */
class AccountSecurityTest : AppTest() {
    private val phone = "137${(10_000_000..99_999_999).random()}"

    /**
     * Buttons are found through this TextView helper too, since they are clicked or read as
     * TextViews.
     */
    private fun android.app.Activity.text(id: Int): TextView = findViewById(id)

    /**
     * Server answers arrive later, so their toasts are waited for rather than read at once.
     */
    private fun waitForToast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun logOutRemovesTheTokenAndShowsLogin() {
        signIn(phone)
        val setting = launch(SettingActivity::class.java)
        click(setting.findViewById(R.id.setLoginOut))
        val dialog = latestDialog() as MaterialDialog
        // The positive button of the confirmation dialog is what actually logs out.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertFalse(SpHelper.contain("token"))
        assertTrue(setting.isFinishing)
    }

    @Test
    fun phoneCheckedBySmsThenANewPhoneIsBound() {
        val user = signIn(phone)
        val security = launch(AccountSecurityActivity::class.java)
        // The security screen shows the bound phone.
        assertEquals(phone, security.text(R.id.accountPhoneText).text.toString())
        click(security.findViewById(R.id.accountPhone))
        val check = follow<CheckPhoneActivity>(nextStarted())
        // The old phone is proven by an SMS code before the bind screen opens; the check screen
        // must finish once it does.
        click(check.text(R.id.btnSendSMS))
        waitUntil { backend.lastSms(phone) != null }
        check.findViewById<EditText>(R.id.etCode).setText(backend.lastSms(phone))
        click(check.text(R.id.btnNext))
        val bind = follow<BingNewPhoneActivity>(nextStarted())
        assertTrue(check.isFinishing)
        val newPhone = "136${(10_000_000..99_999_999).random()}"
        bind.findViewById<EditText>(R.id.etNewPhone).setText(newPhone)
        click(bind.text(R.id.btnSendSMS))
        waitUntil { backend.lastSms(newPhone) != null }
        bind.findViewById<EditText>(R.id.etCode).setText(backend.lastSms(newPhone))
        click(bind.text(R.id.btnSubmit))
        waitUntil { bind.isFinishing }
        // The new number is written to the same user object signIn returned.
        assertEquals(newPhone, user.phone)
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessageThenTheRightOneLeadsOn() {
        signIn(phone).password = "secret1"
        val check = launch(CheckPhoneActivity::class.java)
        // phoneLoseOrStop leads to proving identity by password instead of by SMS.
        click(check.text(R.id.phoneLoseOrStop))
        val password = follow<CheckPasswordActivity>(nextStarted())
        password.findViewById<EditText>(R.id.etUserPassword).setText("wrong")
        click(password.text(R.id.btnNext))
        waitForToast("密码错误")
        password.findViewById<EditText>(R.id.etUserPassword).setText("secret1")
        click(password.text(R.id.btnNext))
        // The right password opens BingNewPhoneActivity straight away.
        assertEquals(BingNewPhoneActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun newPasswordNeedsTheRightOldOne() {
        val user = signIn(phone).apply { password = "secret1" }
        val security = launch(AccountSecurityActivity::class.java)
        click(security.findViewById(R.id.accountPassword))
        val change = follow<SetNewPasswordActivity>(nextStarted())
        // The fields are the old password, the new one and its repeat.
        val fields = listOf(R.id.etPassword1, R.id.etPassword2, R.id.etPassword3).map { change.findViewById<EditText>(it) }
        fields[0].setText("wrong")
        fields[1].setText("secret2")
        fields[2].setText("secret2")
        click(change.text(R.id.btnNext))
        waitForToast("原密码错误")
        // A wrong old password must leave the stored password untouched.
        assertEquals("secret1", user.password)
        // Only the old-password field is corrected; the two new fields keep "secret2".
        fields[0].setText("secret1")
        click(change.text(R.id.btnNext))
        waitUntil { change.isFinishing }
        assertEquals("secret2", user.password)
    }

    @Test
    fun forgottenPasswordIsResetAfterAnSmsCode() {
        val user = signIn(phone).apply { password = "secret1" }
        val change = launch(SetNewPasswordActivity::class.java)
        click(change.text(R.id.btnForget))
        val forget = follow<ForgetPasswordActivity>(nextStarted())
        // The tip names the phone the code will be sent to.
        assertEquals("发送手机验证码至绑定手机$phone", forget.text(R.id.tvTip).text.toString())
        click(forget.text(R.id.btnSendSMS))
        waitUntil { backend.lastSms(phone) != null }
        // A leading "0" makes the code one character longer, so it can never match the real one.
        forget.findViewById<EditText>(R.id.etCode).setText("0" + backend.lastSms(phone))
        click(forget.text(R.id.btnNext))
        waitForToast("验证码错误")
        assertFalse(forget.isFinishing)
        forget.findViewById<EditText>(R.id.etCode).setText(backend.lastSms(phone))
        click(forget.text(R.id.btnNext))
        val reset = follow<ReSetPasswordActivity>(nextStarted())
        reset.findViewById<EditText>(R.id.etPassword1).setText("secret3")
        reset.findViewById<EditText>(R.id.etPassword2).setText("secret4")
        click(reset.text(R.id.btnNext))
        // The mismatch is caught on the device: the toast is read right after the click with no
        // wait.
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast())
        reset.findViewById<EditText>(R.id.etPassword2).setText("secret3")
        click(reset.text(R.id.btnNext))
        waitUntil { reset.isFinishing }
        assertEquals("secret3", user.password)
    }

    @Test
    fun messageSettingsAreSavedAndReadBack() {
        val user = signIn(phone)
        val first = launch(MessageSettingActivity::class.java)
        val message = first.findViewById<Switch>(R.id.messageSwitch)
        // The message switch starts on. Turning it off must reach the server as isNotification
        // "1", and a new launch must read back message off, with hot and class still on.
        waitUntil { message.isChecked }
        click(message)
        waitUntil { backend.mine.settings[user.id]?.isNotification == "1" }
        val again = launch(MessageSettingActivity::class.java)
        waitUntil { again.findViewById<Switch>(R.id.hotSwitch).isChecked }
        assertFalse(again.findViewById<Switch>(R.id.messageSwitch).isChecked)
        assertTrue(again.findViewById<Switch>(R.id.classSwitch).isChecked)
    }
}
