/*
 * Runs a checkout screen for one order: the order ID, price and inputType arrive as intent extras,
 * the user picks wallet or Ali payment, and pay sends the order to CommonViewModel.appPay.
 * Choosing a method stores it in type and swaps the two choice icons; the pay button then needs a
 * choice, and wallet payment first asks for a password in a dialog. The outcome comes back through
 * the appPayResult observer, which reads type again to either move straight to the next page or
 * hand the returned body to AliOperateUtil and move on only on its success. Errors from comErrMsg
 * close the loading dialog and show the message.
 */
package com.quanono.yook.module.commonVm.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer

import com.kongzue.dialog.v3.CustomDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.pay.AliOperateUtil
import com.quanono.yook.utils.pay.OnAliResultCallback

import kotlinx.android.synthetic.main.activity_cashier_view.*
import luyao.util.ktx.ext.toast as toastExt

class CashierActivity: BaseActivity<CommonViewModel>() {

    // 支付方式 0 未选择
    var type = 0
    private var orderID = ""
    private var price = ""
    private var inputType = ""

    companion object {
        const val WALLET_PAY = 1
        const val ALI_PAY = 2
    }

    override fun providerVMClass(): Class<CommonViewModel>? = CommonViewModel::class.java

    override fun initView() {
        click(btnAliPay,btnBalance,btnPay)
        // All three extras are required: a missing "ID", "price" or "inputType" makes the !! throw
        // while the screen is set up.
        orderID = intent.extras?.getString("ID")!!
        price = intent.extras?.getString("price")!!
        inputType = intent.extras?.getString("inputType")!!
    }

    override fun initData() {
        // A price extra of "99.00" shows as "￥99.00"; the text is not reformatted.
        tvOrderPrice.text = "￥$price"
    }

    override fun startObserve() {
        mViewModel.appPayResult.observe(this, Observer {
            if(type == WALLET_PAY){
                // 余额支付 跳转至下一页
                toNextActivity()
            }else if (type == ALI_PAY){
                // The body of PayResultEntity is passed as the order string for
                // AliOperateUtil.pay.
                aliPay(it!!.body)
            }
        })

        mViewModel.comErrMsg.observe(this, Observer{
            dismissLoadingDialog()
            toastExt(it!!)
        })
    }

    /**
     * 跳转至下一页
     */
    private fun toNextActivity() {
        //inputType 活动传 active 课程传 course
        if(inputType == "active"){
            //跳转至 待执行
            ARouterUtil.startActivity("/sport/toBeCarriedOut")
            finish()
        }else if(inputType == "course"){
            //跳转至 待确认
            ARouterUtil.startActivity("/sport/toBeConfirmed")
            finish()
        }else{
            toastExt("")
            ARouterUtil.startActivity("/sport/toBeConfirmed")
            finish()
        }
    }

    /**
     *支付宝支付
     */
    private fun aliPay(sign: String) {
        AliOperateUtil.pay(this, sign, object : OnAliResultCallback {
            override fun onSuccess(resultStatus: String, result: Any?) {
                toNextActivity()
            }

            override fun onError(error: String) {

            }
        })
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                // Branches on which view was clicked; each click is throttled by
                // clicksThrottleFirst before it reaches here.
                when(v){
                    btnAliPay -> {
                        type = ALI_PAY
                        btnAliPay.setImageResource(R.mipmap.ic_publish_photo_choose)
                        btnBalance.setImageResource(R.mipmap.ic_publish_photo_normal)
                    }
                    btnBalance -> {
                        type = WALLET_PAY
                        btnAliPay.setImageResource(R.mipmap.ic_publish_photo_normal)
                        btnBalance.setImageResource(R.mipmap.ic_publish_photo_choose)
                    }
                    btnPay -> {
                        when(type){
                            0 -> toastExt("请选择支付方式")
                            WALLET_PAY -> {
                                showPasswordDialog()
                            }
                            else -> {
                                // Only ALI_PAY reaches here, and pay() runs without a password, so
                                // no "password" key is sent.
                                pay()
                            }
                        }
                    }
                }
            }
        }
    }

    fun showPasswordDialog() {
        CustomDialog.build(this, R.layout.dialog_input_active_password_view,
            object : CustomDialog.OnBindView {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val inputPassword = v.findViewById<EditText>(R.id.dialogRequireInput)
                    val btnConfirm = v.findViewById<TextView>(R.id.dialogRequireBtnConfirm)
                    val btnCancel = v.findViewById<TextView>(R.id.dialogRequireBtnCancel)
                    val dialogTitleText = v.findViewById<TextView>(R.id.dialogRequireTitle)
                    dialogTitleText.text = "提示"
                    inputPassword.hint = "请输入支付密码"

                    //弹窗的取消按钮
                    btnCancel.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.doDismiss()
                        }
                    })

                    //弹窗的确定按钮
                    btnConfirm.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // An empty field keeps the dialog open and shows a toast; otherwise
                            // the request is sent before the dialog closes.
                            if (inputPassword.text.toString().isNotEmpty()) {
                                pay(inputPassword.text.toString())
                                dialog.doDismiss()
                            } else {
                                toast("请输入支付密码")
                            }
                        }
                    })

                }
            }
        ).setCancelable(false).show()
    }

    fun pay(psd: String = ""){
        // LinkedHashMap keeps insertion order: with orderID "A1", wallet type and password "1234"
        // the map is {orderId=A1, type=1, password=1234}, while Ali payment gives {orderId=A1,
        // type=2}.
        val map = LinkedHashMap<String, String>()
        map["orderId"] = orderID
        map["type"] = type.toString()
        if(psd.isNotEmpty()){
            map["password"] = psd
        }
        mViewModel.appPay(map)
    }

    override fun getLayoutResId(): Int = R.layout.activity_cashier_view

}
