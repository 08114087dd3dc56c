/*
 * Binds a new phone number. The send button checks the number's shape and asks LoginViewModel for
 * an SMS code, and the submit button requires a number and a code before calling bindPhone.
 * Results return through the view model's LiveData observed in startObserve, and a successful bind
 * finishes the screen.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.clicksThrottleFirst

import luyao.util.ktx.ext.toast

/**
 *绑定新手机
 */
class BingNewPhoneActivity : BaseActivity<LoginViewModel>() {
    override fun providerVMClass() = LoginViewModel::class.java

    override fun initView() {
        val submit = findViewById<TextView>(R.id.btnSubmit)
        val sendSms = findViewById<TextView>(R.id.btnSendSMS)
        click(submit,sendSms)
    }

    /**
     * Each of the four observers dismisses the loading dialog first, so whichever result or error
     * arrives, the dialog opened before a request is closed.
     */
    override fun startObserve() {
        mViewModel.let {
            it.bindPhoneResult.observe(this, Observer {
                dismissLoadingDialog()
                toast("修改成功")
                finish()
            })
            it.sendSmsLoginResult.observe(this, Observer {
                dismissLoadingDialog()
                toast("已发送")
            })
            //错误处理
            it.errorMsg.observe(this, Observer {
                dismissLoadingDialog()
                toast(it)
            })
            it.opMsg.observe(this, Observer {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    findViewById<TextView>(R.id.btnSubmit) -> {
                        val mobile =
                            findViewById<EditText>(R.id.etNewPhone).text.toString()
                        val code =
                            findViewById<EditText>(R.id.etCode).text.toString()
                        // Checks run in order: an empty number is reported before an empty code,
                        // and only when both are filled is bindPhone called with the keys phone
                        // and code.
                        when {
                            mobile.isEmpty() -> {
                                toast("请输入新手机号")
                            }
                            code.isEmpty() -> {
                                toast("请输入验证码")
                            }
                            else -> {
                                showLoadingDialog()
                                mViewModel.bindPhone(mapOf(Pair("phone", mobile), Pair("code", code)))
                            }
                        }
                    }
                    findViewById<TextView>(R.id.btnSendSMS) -> {
                        val phone =
                            findViewById<EditText>(R.id.etNewPhone).text.toString()
                        // Only length and first character are checked: an 11-character entry
                        // starting with 1 passes, while 10 characters or a leading 2 gets the
                        // error toast and no request.
                        if (phone.length == 11 && phone.startsWith("1")) {
                            //发送验证码
                            showLoadingDialog()
                            mViewModel.sendSmsByLogin(mapOf(Pair("phone", phone),Pair("type","4")))
                        } else {
                            toast("手机号错误")
                        }
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    override fun getLayoutResId(): Int = R.layout.activity_bing_new_phone
}
