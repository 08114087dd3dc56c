/*
 * Lets the user set a new password. A throttled click on the button checks both fields locally,
 * shows a loading dialog and asks LoginViewModel to submit the password. The observers set up in
 * startObserve close that dialog on whichever reply arrives. A success reply toasts and finishes
 * the screen, while error or operation messages toast and leave it open for another try.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import kotlinx.android.synthetic.main.activity_re_set_password.*
import luyao.util.ktx.ext.toast

class ReSetPasswordActivity : BaseActivity<LoginViewModel>() {
    override fun providerVMClass(): Class<LoginViewModel>? {
        return LoginViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_re_set_password
    }

    override fun initView() {
        click(btnNext)
    }

    override fun initData() {

    }

    /**
     * Each of the three observers dismisses the loading dialog first, since any one of them may be
     * the reply to the request started in click.
     */
    override fun startObserve() {
        mViewModel.run {
            setNewPasswordResult.observe(this@ReSetPasswordActivity) {
                dismissLoadingDialog()
                toast("修改成功")
                finish()
            }
            errorMsg.observe(this@ReSetPasswordActivity) {
                dismissLoadingDialog()
                toast(it)
            }
            opMsg.observe(this@ReSetPasswordActivity) {
                dismissLoadingDialog()
                toast(it)
            }
        }
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    btnNext -> {
                        val newPassword = etPassword1.text.toString()
                        val newPassword2 = etPassword2.text.toString()
                        // Checks run in order and stop at the first failure, before the dialog is
                        // shown; e.g. "abc" and "abd" pass both emptiness checks and fail on the
                        // mismatch, so no request is sent.
                        if (newPassword.isEmpty()) {
                            toast("请输入新密码")
                            return@subscribe
                        }

                        if (newPassword2.isEmpty()) {
                            toast("请再次输入新密码")
                            return@subscribe
                        }

                        if (newPassword != newPassword2) {
                            toast("新密码不一致")
                            return@subscribe
                        }
                        showLoadingDialog()
                        // Only the first field is sent, under the key newPassword; the second
                        // exists just for the match check.
                        mViewModel.getSetNewPassword(mapOf("newPassword" to newPassword))
                    }
                }
            }
        }
    }
}
