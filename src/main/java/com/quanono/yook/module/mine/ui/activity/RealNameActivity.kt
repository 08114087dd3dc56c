package com.quanono.yook.module.mine.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import java.net.URLEncoder
import android.view.View
import kotlinx.android.synthetic.main.activity_real_name.*
import luyao.util.ktx.ext.toast

class RealNameActivity : BaseActivity<MineViewModel>() {
    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_real_name
    }

    override fun initView() {
        click(realNameBtn)
    }

    override fun initData() {
        // Observed with this activity as lifecycle owner, so the subscription ends with the
        // screen; the payload is ignored and any post on the key finishes it.
        LiveEventBus.get<Any>("realNameSuccess").observe(this) {
            finish()
        }
    }

    override fun startObserve() {
        mViewModel.run {
            realNameInitResult.observe(this@RealNameActivity) {
                dismissLoadingDialog()
                startRealName(it!!)
            }
            errorMsg.observe(this@RealNameActivity) {
                dismissLoadingDialog()
                toast(it)
            }
        }
    }

    private fun startRealName(url: String) {
        //判断是否安装了支付宝客户端
        if (hasApplication()) {
            // The verification URL is percent-encoded so it stays a single query value inside the
            // outer scheme URI, whose other parameters are fixed.
            val alipayIntent = Intent(Intent.ACTION_VIEW)
            alipayIntent.data =
                Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url))
            startActivity(alipayIntent)
        } else {
            // Not cancelable, so the user must answer with one of the two buttons; the positive
            // one opens the download page through whatever app handles ACTION_VIEW for that link.
            MaterialDialog(this).show {
                title(text = "提示")
                message(text = "是否下载并安装支付宝完成认证?")
                cancelable(false)
                positiveButton(text = "好的") { _ ->
                    //引导至支付宝下载页面
                    val alipaydownIntent = Intent(Intent.ACTION_VIEW)
                    alipaydownIntent.data = Uri.parse("https://m.alipay.com")
                    startActivity(alipaydownIntent)
                }
                negativeButton(text = "算了") {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * 判断是否安装了支付宝应用
     */
    private fun hasApplication(): Boolean {
        val manager = packageManager
        val alipayIntent = Intent(Intent.ACTION_VIEW)
        alipayIntent.data = Uri.parse("alipays://")
        val list = manager.queryIntentActivities(alipayIntent, PackageManager.GET_RESOLVED_FILTER)
        return list != null && list.size > 0
    }


    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    realNameBtn -> {
                        val name = realNameInput.text.toString()
                        val iDCode = realNameIDCodeInput.text.toString()
                        if (name.isEmpty()) {
                            toast("请输入姓名")
                            return@subscribe
                        }

                        if (iDCode.isEmpty()) {
                            toast("请输入身份证号码")
                            return@subscribe
                        }
                        // Only the length is checked: any 18-character string passes, while a
                        // 15-character ID is rejected before any request.
                        if (iDCode.length != 18) {
                            toast("请输入正确的身份证号")
                            return@subscribe
                        }
                        showLoadingDialog()
                        // Sent as certName and certNo; the reply comes back through
                        // realNameInitResult or errorMsg in startObserve.
                        mViewModel.initRealName(mapOf("certName" to name, "certNo" to iDCode))
                    }
                }
            }
        }
    }
}
