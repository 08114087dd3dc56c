/*
 * Shows one activity's details and submits a sign-up order built from the entered name, phone and
 * remarks. initView reads the activity id and password from the intent and wires the enroll
 * button. initData then requests the details through the view model. startObserve fills the views
 * from activeDetailResult and, once createOrderResult arrives, routes to either the pending list
 * or the cashier, then closes. The price field is set only when the details arrive and is read
 * when routing to the cashier.
 */
package com.quanono.yook.module.activity.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.activity.entity.ActiveDetailEntity
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.SoftKeyBoardListener
import com.vanniktech.emoji.EmojiEditText

import kotlinx.android.synthetic.main.activity_active_enroll.*

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class ActiveEnrollActivity : BaseActivity<ActivityViewModel>(),
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

    //活动Id
    var id = ""

    //活动密码，无密码时为空
    var password = ""

    var remarks = ""

    /**
     * Holds the cost as text, or stays empty for a free activity; initActiveData sets it and it is
     * passed on to the cashier screen.
     */
    var price = ""

    override fun providerVMClass(): Class<ActivityViewModel>? = ActivityViewModel::class.java

    override fun getLayoutResId()= R.layout.activity_active_enroll

    override fun initView() {

        click(btnEnroll)

        SoftKeyBoardListener(this)
            .setOnSoftKeyBoardChangeListener(this)

        // Both extras are force-unwrapped, so callers must pass "ID" and "PASSWORD" (an empty
        // string when there is no password); a missing extra throws here.
        id = intent.getStringExtra("ID")!!
        password = intent.getStringExtra("PASSWORD")!!

    }

    override fun initData() {
        showLoadingDialog()
        getDetail()
        etEnrollInfo.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Shows the typed length against 100, e.g. 37 characters gives "37/100"; this code
                // only displays the count and does not enforce it.
                val str = s.toString().length.toString()+"/100"
                tvCount.text = str
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     *加载详情
     */
    private fun getDetail(){
        val map = mutableMapOf<String, String>()
        map["id"] = id
        // The password is added only when non-empty, so an activity without one is requested by id
        // alone.
        if (password.isNotEmpty()) {
            map["password"] = password
        }
        mViewModel.getActiveDetails(map)
    }

    override fun startObserve() {
        with(mViewModel) {
            activeDetailResult.observe(this@ActiveEnrollActivity, Observer {
                dismissLoadingDialog()
                it?.let { it1 -> initActiveData(it1) }
            })
            errorMsg.observe(this@ActiveEnrollActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
            comErrMsg.observe(this@ActiveEnrollActivity, Observer {
                dismissLoadingDialog()
                toast(it!!)
            })
            createOrderResult.observe(this@ActiveEnrollActivity, Observer {
                // A null result sends the user to the pending list; a non-null result is treated
                // as an order id that needs payment.
                if (it==null){
                    //无订单号时进入待参与列表
                    ARouterUtil.startActivity("/sport/toBeCarriedOut")
                }else{
                    //有订单号时进入收银台
                    val bundle = Bundle()
                    // The cast assumes the order id arrives as a String; any other type throws
                    // ClassCastException.
                    bundle.putString("ID",it as String)
                    bundle.putString("price",price)
                    bundle.putString("inputType","active")
                    ARouterUtil.startParamsActivity("/common/cashier", bundle)
                }
                // The enroll screen closes after either route.
                finish()
            })
        }

    }

    private fun initActiveData(it: ActiveDetailEntity) {
        val date = "${it.activeStartDate}  -  ${it.activeEndDate}"
        ImageLoader.load(this,it.cover,ivActiveCover)
        tvActiveTitle.text = it.title
        // The exact 0.0 check picks the free case; e.g. a cost of 25.0 shows "￥25.0" and sets
        // price to "25.0".
        if (it.cost==0.0){
            tvActivePrice.text = "免费"
            price=""
        }else{
            tvActivePrice.text = "￥${it.cost}"
            price = "${it.cost}"
        }
        // The total always shows the raw cost, so a free activity reads "合计金额：0.0".
        tvCost.text = "合计金额：${it.cost}"
        tvActiveDate.text = "活动时间：$date"
        tvActiveAddress.text = it.rangeAddress
        tvActiveAddressDetail.text = it.address
    }

    /**
     * Each view's click stream is subscribed once, and the when branch dispatches by view
     * identity.
     */
    private fun click(vararg view: View){
        for (v in view) {
            v.clicksThrottleFirst()
                .subscribe {
                    when (v) {
                        btnEnroll -> {
                            // Only emptiness is checked, so a name made of spaces passes.
                            val rname = etEnrollName.text.toString().length
                            if (rname==0){
                                toast("请输入姓名")
                                return@subscribe
                            }
                            val rphone = etEnrollPhone.text.toString().length
                            if (rphone==0){
                                toast("请输入联系方式")
                                return@subscribe
                            }
                            createOrder()
                        }
                    }
                }
        }
    }

    /**
     *生成订单
     */
    private fun createOrder(){
        // The type is fixed at "2", and the remarks may be empty.
        val map = mapOf(
            "activeId" to id,
            "type" to "2",
            "name" to etEnrollName.text.toString(),
            "phone" to etEnrollPhone.text.toString(),
            "remarks" to etEnrollInfo.text.toString()
        )
        mViewModel.createOrder(map)
    }

    //软键盘相关
    override fun keyBoardShow(height: Int) {
        // The bottom bar is hidden while the keyboard is open and shown again in keyBoardHide.
        ll_bottom.gone()
    }

    override fun keyBoardHide(height: Int) {
        ll_bottom.visible()
    }

}
