/*
 * Confirms the account password before the user may change phone number. The stored "userPhone"
 * value is shown. A tap on btnNext with a non-empty password opens the loading dialog and sends
 * the phone and password to passwordVerification. The observers set up in startObserve close that
 * dialog on each outcome: a verification result routes to the new-phone screen and finishes this
 * one, while errorMsg and opMsg are shown as toasts.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.activity_check_password.*

import luyao.util.ktx.ext.toast

class CheckPasswordActivity : BaseActivity<LoginViewModel>(){
    override fun getLayoutResId(): Int {
        return R.layout.activity_check_password
    }

    override fun providerVMClass(): Class<LoginViewModel>?  = LoginViewModel::class.java

    override fun initView() {
        click(btnNext)
    }

    override fun initData() {
        // The phone is read from storage rather than typed, with an empty string as the fallback,
        // and this displayed text is the phone sent in the verification request.
        tvUserPhone.text = SpHelper.getSp("userPhone","").toString()
    }

    override fun startObserve() {

        mViewModel.passwordVerificationResult.observe(this){
            dismissLoadingDialog()
            ARouterUtil.startActivity("/accountSecurity/newPhone")
            finish()
        }

        mViewModel.errorMsg.observe(this){
            dismissLoadingDialog()
            toast(it)
        }

        mViewModel.opMsg.observe(this){
            dismissLoadingDialog()
            toast(it)
        }

    }
    private fun click(vararg view : View){
        for (i in view) {
            i.clicksThrottleFirst().subscribe {

                if (i == btnNext) {
                    val password = etUserPassword.text.toString()
                    if(password.isEmpty()){
                        toast("请输入密码")
                    }else{
                        //进行验证密码操作
                        showLoadingDialog()
                        mViewModel.passwordVerification(mapOf("phone" to tvUserPhone.text.toString(), "password" to etUserPassword.text.toString()))
                    }
                }
            }
        }
    }


}
