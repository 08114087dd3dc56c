/*
 * Lets the user change their password. The click handler checks three fields, then shows a loading
 * dialog and sends the old and new values through LoginViewModel.getUpdatePassword. startObserve
 * registers three LiveData observers, and each one dismisses that dialog, so the wait ends on
 * success, an error or a message. Only the success result closes the screen. The forget-password
 * button opens a separate route and finishes this screen.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import luyao.util.ktx.ext.toast

class SetNewPasswordActivity : BaseActivity<LoginViewModel>() {
    override fun providerVMClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun initView() {
        click(findViewById(R.id.btnForget), findViewById(R.id.btnNext))
    }

    override fun startObserve() {


        // The payload is ignored: any emission counts as success, shows the toast and finishes.
        mViewModel.updatePasswordResult.observe(this, Observer {
            dismissLoadingDialog()
            toast("修改成功")
            finish()
        })
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
        mViewModel.opMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })


    }

    private fun click(vararg view: View) {
        for (view in view) {
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    // All three fields are read when the button is tapped, so each tap checks what
                    // is typed at that moment.
                    findViewById<TextView>(R.id.btnNext) -> {//下一步
                        val oldpassword: String =
                            findViewById<EditText>(R.id.etPassword1).text.toString()
                        val newpassword1: String =
                            findViewById<EditText>(R.id.etPassword2).text.toString()
                        val newpassword2: String =
                            findViewById<EditText>(R.id.etPassword3).text.toString()

                        // The checks run in order and stop at the first failure, each with its own
                        // toast. For example, with old "x", new "ab" and repeat "ac", the three
                        // emptiness checks pass and the mismatch check stops it. The old password
                        // is never compared with the new one.
                        when {
                            oldpassword.isEmpty() -> {
                                toast("请输入原密码")
                                return@subscribe
                            }
                            newpassword1.isEmpty() -> {
                                toast("请输入新密码")
                                return@subscribe
                            }
                            newpassword2.isEmpty() -> {
                                toast("请再次输入新密码")
                                return@subscribe
                            }
                            newpassword1 != newpassword2 -> {
                                toast("新密码不一致")
                                return@subscribe
                            }
                        }

                        // This is reached only when every check passes. Only the first
                        // new-password field is sent, and the mismatch check has already made it
                        // equal to the second.
                        showLoadingDialog()
                        mViewModel.getUpdatePassword(
                            mapOf(
                                "oldPassword" to oldpassword,
                                "newPassword" to newpassword1
                            )
                        )
                    }

                    // The user leaves for the forget-password flow and this screen finishes, so
                    // going back does not return here.
                    findViewById<TextView>(R.id.btnForget) -> {
                        ARouterUtil.startActivity("/accountSecurity/forgetPassword")
                        finish()
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_set_new_password
    }

    override fun initData() {
    }
}
