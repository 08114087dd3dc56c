/*
 * Drives LoginActivity through its three sign-in paths: SMS code, password, and WeChat followed by
 * binding a phone. Each test checks what the path leaves behind: stored preferences, the backend's
 * users and tokens, the local user database and the next started activity. Every test instance
 * gets its own random phone in `phone`, and agreeAndSendCode is the shared first step for the SMS
 * paths. The WeChat identity is passed through JVM-wide `umeng.user.*` system properties, which
 * the @After method clears.
 */
package com.quanono.yook.module.login

import android.view.View
import com.quanono.yook.AppTest
import com.quanono.yook.module.login.ui.BindPhoneActivity
import com.quanono.yook.module.login.ui.EditUserInfoActivity
import com.quanono.yook.module.login.ui.LoginActivity
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.msg.EaseUserDatabase
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Signing in by SMS code, by password and through WeChat. */
class LoginTest : AppTest() {
    /**
     * "139" plus a random eight-digit suffix gives an 11-digit number such as 13912345678, so the
     * `single { it.phone == phone }` lookups below rarely meet a user from another test; `single`
     * throws if two users share the number.
     */
    private val phone = "139${(10_000_000..99_999_999).random()}"

    @After
    fun signOutOfWeChat() {
        // System properties live for the whole JVM, so without this the WeChat identity set in
        // weChatLoginAsksForAPhoneThenBindsIt would still be present in every later test.
        listOf("openid", "unionid", "name", "profile_image_url").forEach { System.clearProperty("umeng.user.$it") }
    }

    /**
     * The steps must run in this order: the phone is typed, the agreement is ticked, then loginBtn
     * sends the code. Callers can type into loginSmsEt only once loginSmsRoot is visible, which is
     * the condition this helper waits for.
     */
    private fun LoginActivity.agreeAndSendCode() {
        loginPhoneInput.setText(phone)
        click(loginIvLaw)
        click(loginBtn)
        waitUntil { loginSmsRoot.visibility == View.VISIBLE }
    }

    @Test
    fun smsLoginStoresTokenAndUserThenOpensProfileForNewUser() {
        val login = launch(LoginActivity::class.java)
        login.agreeAndSendCode()
        // Typing back the code the backend recorded for this phone is what makes the sign-in
        // succeed.
        login.loginSmsEt.setText(backend.lastSms(phone))
        click(login.loginBtn)
        // A brand-new user is sent on to EditUserInfoActivity; `component!!` fails the test if the
        // intent carries no explicit component.
        assertEquals(EditUserInfoActivity::class.java.name, nextStarted().component!!.className)
        val user = backend.users.values.single { it.phone == phone }
        assertEquals(user.id, SpHelper.getSp("userId", ""))
        // The stored token must map back to the same user id in the backend's token table, not
        // just be present.
        assertEquals(user.id, backend.tokens[SpHelper.getSp("token", "")])
        // The user's name must also be cached in the local user database under the user's id.
        assertEquals(user.userName, EaseUserDatabase.getDatabase(login).easeUserDao().getUserListByUserId(user.id).single().nickName)
        assertTrue(login.isFinishing)
    }

    @Test
    fun wrongSmsCodeShowsTheServersTip() {
        val login = launch(LoginActivity::class.java)
        login.agreeAndSendCode()
        // Picks a code that can never match: if the real code is "1234" it types "4321", otherwise
        // "1234".
        login.loginSmsEt.setText(if (backend.lastSms(phone) == "1234") "4321" else "1234")
        click(login.loginBtn)
        waitUntil { login.loginTvTips.text.isNotEmpty() }
        assertEquals("验证码错误", login.loginTvTips.text.toString())
        assertTrue(login.loginTvTips.isShown)
        // A rejected code must leave no token stored.
        assertFalse(SpHelper.contain("token"))
    }

    @Test
    fun sendingWithoutAgreementOrWithABadPhoneSendsNothing() {
        val login = launch(LoginActivity::class.java)
        login.loginPhoneInput.setText(phone)
        // This first press comes before the agreement is ticked, so it must send nothing.
        click(login.loginBtn)
        click(login.loginIvLaw)
        // The agreement is now ticked, but a number starting with 2 fails the screen's phone
        // check, so the second press is also refused and shows a tip.
        login.loginPhoneInput.setText("2390000000")
        click(login.loginBtn)
        assertEquals("手机号输入错误", login.loginTvTips.text.toString())
        // isNullOrEmpty accepts both cases: no outbox entry for the phone at all, or an empty one.
        assertTrue(backend.smsOutbox[phone].isNullOrEmpty())
    }

    @Test
    fun passwordLoginStoresToken() {
        signIn(phone).password = "secret1"
        SpHelper.remove("token")
        val login = launch(LoginActivity::class.java)
        // loginBtnChange switches the screen from SMS mode to the password form.
        click(login.loginBtnChange)
        login.loginPhoneInput.setText(phone)
        login.loginPwdInput.setText("secret1")
        click(login.loginIvLaw)
        click(login.loginBtn)
        waitUntil { SpHelper.contain("token") }
        assertEquals(backend.users.values.single { it.phone == phone }.id, backend.tokens[SpHelper.getSp("token", "")])
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        signIn(phone).password = "secret1"
        SpHelper.remove("token")
        val login = launch(LoginActivity::class.java)
        click(login.loginBtnChange)
        login.loginPhoneInput.setText(phone)
        // Wrong password: the tip must carry the server's message text.
        login.loginPwdInput.setText("secret2")
        click(login.loginIvLaw)
        click(login.loginBtn)
        waitUntil { login.loginTvTips.text.isNotEmpty() }
        assertEquals("账号或密码错误", login.loginTvTips.text.toString())
    }

    @Test
    fun weChatLoginAsksForAPhoneThenBindsIt() {
        // The WeChat identity this test signs in with comes from these four properties.
        System.setProperty("umeng.user.openid", "wx-open-1")
        System.setProperty("umeng.user.unionid", "wx-union-1")
        System.setProperty("umeng.user.name", "微信用户")
        System.setProperty("umeng.user.profile_image_url", "${backend.address}/upyun/wx.png")
        val login = launch(LoginActivity::class.java)
        click(login.loginIvLaw)
        click(login.loginBtnWeixin)
        val bind = nextStarted()
        assertEquals(BindPhoneActivity::class.java.name, bind.component!!.className)
        // The union id, not the open id, is what reaches BindPhoneActivity as wxID.
        assertEquals("wx-union-1", bind.getStringExtra("wxID"))

        val screen = follow<BindPhoneActivity>(bind)
        // The bind screen reuses the login layout's view ids, so its views are looked up by those
        // ids.
        screen.findViewById<android.widget.EditText>(com.quanono.yook.R.id.loginPhoneInput).setText(phone)
        click(screen.findViewById(com.quanono.yook.R.id.loginBtn))
        waitUntil { backend.lastSms(phone) != null }
        val code = screen.findViewById<android.widget.EditText>(com.quanono.yook.R.id.loginSmsEt)
        code.setText(if (backend.lastSms(phone) == "1234") "4321" else "1234")
        click(screen.findViewById(com.quanono.yook.R.id.loginBtn))
        val tips = screen.findViewById<android.widget.TextView>(com.quanono.yook.R.id.loginTvTips)
        waitUntil { tips.text.isNotEmpty() }
        assertTrue(tips.isShown)
        // The real code now completes binding; the user with this phone must end up holding the
        // WeChat union id and a stored token.
        code.setText(backend.lastSms(phone))
        click(screen.findViewById(com.quanono.yook.R.id.loginBtn))
        val edit = nextStarted()
        assertEquals(EditUserInfoActivity::class.java.name, edit.component!!.className)
        // The WeChat name is carried on to the profile screen as wxName.
        assertEquals("微信用户", edit.getStringExtra("wxName"))
        assertEquals("wx-union-1", backend.users.values.single { it.phone == phone }.wxUnionid)
        assertTrue(SpHelper.contain("token"))
    }
}
