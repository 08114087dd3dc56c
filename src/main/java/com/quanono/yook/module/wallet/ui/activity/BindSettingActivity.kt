/*
 * Lets the user bind or unbind an Alipay account after confirming their login password. Opening
 * the screen loads the current binding. Either button records the intended action in type and
 * opens a password dialog. A successful password check then either fetches a sign and runs the
 * Alipay authorization, or unbinds the stored alipayNumber. Binding finishes by sending the
 * returned auth code, and after a bind or unbind the detail is reloaded, which switches between
 * the bound info and the bind button.
 */
package com.quanono.yook.module.wallet.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.wallet.entity.AliPayBindDetail
import com.quanono.yook.module.wallet.vm.WalletViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.pay.AliOperateUtil
import com.quanono.yook.utils.pay.OnAliResultCallback
import kotlinx.android.synthetic.main.activity_bind_setting.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class BindSettingActivity : BaseActivity<WalletViewModel>() {
    override fun providerVMClass() = WalletViewModel::class.java

    override fun getLayoutResId() = R.layout.activity_bind_setting
    /**
     * Holds the action chosen by the last button tap, BIND or UNBIND. It stays -1 until a button
     * is tapped.
     */
    private var type = -1
    /**
     * Holds the latest binding detail from bindDetailResult. It is null until the first load
     * returns, and unBindAli reads alipayNumber from it with !!.
     */
    private var entity: AliPayBindDetail? = null

    companion object {
        const val BIND = 1
        const val UNBIND = 2
    }

    override fun initView() {
        click(btnBindAli, unBindAliBtn)
    }

    override fun initData() {
        showLoadingDialog()
        mViewModel.getAliBindDetail()
    }

    private fun click(vararg view: View) {
        view.forEach {
            // Each view gets its own subscription. The when compares the tapped view with the two
            // buttons to choose type.
            it.clicksThrottleFirst().subscribe { _ ->
                when (it) {
                    btnBindAli -> {
                        type = BIND
                        showPwdDialog()
                    }
                    unBindAliBtn -> {
                        type = UNBIND
                        showPwdDialog()
                    }
                }
            }
        }
    }

    //判断密码
    private fun showPwdDialog() {
        // setCancelable(false) means only the cancel or confirm buttons close this dialog.
        CustomDialog.build(this, R.layout.dialog_input_password_view, object : CustomDialog.OnBindView {
            override fun onBind(dialog: CustomDialog, rootView: View) {
                val input = rootView.findViewById<EditText>(R.id.dialogRequireInput)
                val btnOK = rootView.findViewById<TextView>(R.id.dialogRequireBtnConfirm)
                val btnCancel = rootView.findViewById<TextView>(R.id.dialogRequireBtnCancel)
                rootView.findViewById<TextView>(R.id.requireDialogTitle).text = "验证Yook登录密码"
                //点击取消
                btnCancel.setOnClickListener {
                    dialog.doDismiss()
                }
                //点击确定
                btnOK.setOnClickListener {
                    // Empty input only shows a toast and leaves the dialog open. Otherwise the
                    // password is sent and the dialog closes without waiting for the check result.
                    if (input.text.toString().isNotEmpty()) {
                        mViewModel.checkPwdBind(
                            mapOf(
                                "password" to input.text.toString()
                            )
                        )
                        dialog.doDismiss()
                    } else toast("密码不能为空")
                }
            }
        }).setCancelable(false).show()
    }

    //请求到支付宝签名
    private fun getAuthAliSign() {
        showLoadingDialog()
        mViewModel.getSignAliLogin()
    }

    //绑定支付宝
    private fun bindAli(authCode: String) {
        showLoadingDialog()
        mViewModel.bindAli(authCode)
    }

    //解绑支付宝
    private fun unBindAli() {
        showLoadingDialog()
        // Unbinds using the account number from the most recently loaded binding detail.
        mViewModel.unbindAli(entity!!.alipayNumber)
    }

    override fun startObserve() {
        mViewModel.bindAliSignResult.observe(this, Observer {
            dismissLoadingDialog()
            // The sign string returned by the server is passed as authInfo to start the Alipay
            // authorization.
            startAliAuth(it)
        })
        mViewModel.bindDetailResult.observe(this, Observer {
            dismissLoadingDialog()
            entity = it
            //已绑定状态
            if (it.is_bind) {
                alipayBindInfoRoot.visible()
                btnBindAli.gone()
                // The text is only set on the bound branch. The unbound branch hides
                // alipayBindInfoRoot instead of clearing the text.
                bindAliAmount.text = "支付宝用户: ${it.alipayNumber}"
            } else {
                //未绑定
                alipayBindInfoRoot.gone()
                btnBindAli.visible()
            }
        })
        mViewModel.bindAliResult.observe(this, Observer {
            dismissLoadingDialog()
            // Reloading the detail after a bind updates which of alipayBindInfoRoot and btnBindAli
            // is visible.
            showLoadingDialog()
            mViewModel.getAliBindDetail()
        })
        mViewModel.unbindAliResult.observe(this, Observer {
            dismissLoadingDialog()
            showLoadingDialog()
            mViewModel.getAliBindDetail()
        })
        mViewModel.checkPwdBindResult.observe(this, Observer {
            dismissLoadingDialog()
            // type chooses the follow-up. BIND starts the sign-then-authorize chain, UNBIND
            // unbinds right away, and any other value does nothing.
            when (type) {
                BIND -> {
                    getAuthAliSign()
                }
                UNBIND -> unBindAli()
            }
        })
        // Every failed request ends up here and only shows the message. The steps after a failed
        // step are not run.
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
    }

    private fun startAliAuth(authInfo: String) {
        AliOperateUtil.auth(this, authInfo, object : OnAliResultCallback {
            // On success, result carries the auth code, which is logged and then sent to the
            // server through bindAli.
            override fun onSuccess(
                resultStatus: String,
                result: Any?
            ) {
                //auth_code
                log("授权code:${result as String}")
                bindAli(result)

            }

            // A failed authorization only shows the message, so the binding state and the detail
            // on screen stay as they were.
            override fun onError(
                result: String
            ) {
                toast(result)
            }

        })
    }
}
