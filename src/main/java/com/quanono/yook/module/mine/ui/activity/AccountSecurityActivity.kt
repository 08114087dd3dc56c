/*
 * Shows the stored phone number and opens the phone or password screen through ARouterUtil when
 * the matching row is tapped, with taps throttled by clicksThrottleFirst.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst

/**
 * 账号与安全
 */
class AccountSecurityActivity : BaseActivity<MineViewModel>() {

    override fun providerVMClass() = MineViewModel::class.java

    override fun initView() {
        //手机,密码 点击跳转
        val accountPhone = findViewById<LinearLayout>(R.id.accountPhone)
        val accountPassword = findViewById<LinearLayout>(R.id.accountPassword)
        // Both rows share one handler in click, which tells them apart by view identity.
        click(accountPhone, accountPassword)
    }

    override fun initData() {
        //显示手机号
        val accountPhoneText = findViewById<TextView>(R.id.accountPhoneText)
        // Reads the phone from SpHelper under the key userPhone, passing an empty default, and
        // toString turns whatever comes back into text for the field.
        val phone = SpHelper.getSp("userPhone", "").toString()
        accountPhoneText.text = phone
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst()
                .subscribe {
                    // Compares the clicked view with fresh findViewById lookups of the two rows; a
                    // view matching neither falls through and nothing happens.
                    when (v) {
                        findViewById<LinearLayout>(R.id.accountPhone) -> {
                            ARouterUtil.startActivity("/accountSecurity/phone")
                        }
                        findViewById<LinearLayout>(R.id.accountPassword) -> {
                            ARouterUtil.startActivity("/accountSecurity/newPassword")
                        }
                    }
                }
        }
    }


    override fun getLayoutResId() = R.layout.activity_account_security

}
