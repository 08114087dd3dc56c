/*
 * Lets the user prove ownership of the stored phone by SMS code before moving to the new-phone
 * screen, with a switch to password checking instead. One handler serves three buttons and
 * branches on which view was tapped: btnSendSMS checks the phone format and requests a code,
 * btnNext sends the typed code to verifySms, and phoneLoseOrStop routes to the password screen.
 * Each request opens the loading dialog, and every observer in startObserve closes it, but only a
 * verifySms result moves on and finishes this screen.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst

import kotlinx.android.synthetic.main.activity_check_phone.*

import luyao.util.ktx.ext.toast

class CheckPhoneActivity : BaseActivity<LoginViewModel>() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_check_phone
    }

    override fun providerVMClass(): Class<LoginViewModel>?  =LoginViewModel::class.java

    override fun initView() {
        click(phoneLoseOrStop,btnNext,btnSendSMS)
    }

    override fun startObserve() {

        //验证验证码
        mViewModel.verifySmsResult.observe(this){
            dismissLoadingDialog()
            ARouterUtil.startActivity("/accountSecurity/newPhone")
            finish()

        }

        mViewModel.errorMsg.observe(this){
            dismissLoadingDialog()
            toast(it)
        }

        //验证码发送
        mViewModel.sendSmsLoginResult.observe(this) {
            dismissLoadingDialog()
            toast("已发送")
        }

        mViewModel.opMsg.observe(this){
            dismissLoadingDialog()
            toast(it)
        }
    }

    override fun initData() {
        tvUserPhone.text = SpHelper.getSp("userPhone","").toString()
    }
    private fun click(vararg view :View){
        for (i in view) {
            i.clicksThrottleFirst().subscribe {

                if (i == phoneLoseOrStop) {
                    ARouterUtil.startActivity("/accountSecurity/password")
                    // Finishing here takes this screen off the back stack, so leaving the password
                    // screen does not return to SMS entry.
                    finish()

                } else if (i == btnNext) {
                    val code = etCode.text.toString()
                    if (code.isEmpty()){
                        toast("请输入验证码")
                    }else{
                        showLoadingDialog()
                        // The "type" value "3" is the same one the btnSendSMS branch sends, so
                        // both requests carry it.
                        mViewModel.verifySms(mapOf("phone" to tvUserPhone.text.toString(),"code" to code,"type" to "3"))
                    }


                } else if (i == btnSendSMS) {
                    val phonenumber: String = tvUserPhone.text.toString()
                    // Only an 11-character value starting with "1" passes. For example, a
                    // 10-character value or one starting with "2" stops here with a toast and
                    // without a loading dialog.
                    if (phonenumber.length != 11 || !phonenumber.startsWith("1"))
                    {
                        toast("手机号错误")
                        return@subscribe
                    }else{
                        showLoadingDialog()
                        mViewModel.sendSmsByLogin(mapOf("phone" to phonenumber,"type" to "3"))
                    }

                }

            }
        }
    }


}
