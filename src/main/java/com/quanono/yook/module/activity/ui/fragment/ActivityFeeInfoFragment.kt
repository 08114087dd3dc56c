/*
 * Collects the fee, gender requirement, optional password and participant range for one step of
 * publishing an activity. The values live in fields that button clicks, CountView listeners and
 * the password switch keep updated. nextOrSave checks them and saveData posts them to the host as
 * a Bundle. getInitEntity does the reverse: it reads a Bundle with the same keys and restores both
 * the fields and the button highlighting. Both observers are registered with this fragment as
 * lifecycle owner.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.view.CountView

import kotlinx.android.synthetic.main.activity_publish_activity_fee.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * Fee, gender and participant-count step of activity publishing. It talks to its host only through
 * LiveEventBus: it posts on "activityPublishEventToActivity" and listens on
 * "activityPublishEventToFragment" and ACTIVE_INIT_ENTITY.
 */
class ActivityFeeInfoFragment:BaseFragment<ActivityViewModel>(){
    override fun providerVMClass(): Class<ActivityViewModel>? = ActivityViewModel::class.java
    override fun getLayoutResId() = R.layout.activity_publish_activity_fee
    /**
     * Mirrors settingPwdSwitch. nextOrSave checks the two password fields only while this is true.
     */
    private var isNeedPassword: Boolean = false
    var action = ""
    /**
     * Stays "0" unless nextOrSave finds a non-empty price text.
     */
    private var cost = "0"
    /**
     * "3" matches btnAll, so the gender requirement defaults to no restriction.
     */
    private var genderRequirements = "3"
    private var encryptedPassword = ""
    private var encryptedPassword2 = ""
    /**
     * String forms go into the Bundle. The Int forms intMax and intMin exist only for the min/max
     * comparison in nextOrSave. The CountView listeners update each pair together.
     */
    private var participantsMin = "1"
    private var participantsMax = "1"
    private var intMax: Int = 1
    private var intMin: Int = 1

    /**
     * Registers the ACTIVE_INIT_ENTITY observer here, before initData runs initEvent.
     */
    override fun initView() {
        initTitle()
        click(
            titleBarBack, publishActivityNextBtn,titleBarRightText,
            btnFree,btnCharge,btnGirl,btnBoy,btnAll
        )
        getInitEntity()
    }

    //初始化标题
    private fun initTitle(){
        gone(titleBarBottomLine)
        titleBarRightText.text="保存"
        titleBarRightText.setTextColor(getCol(R.color.white))
        // Gives the "保存" title button a rounded background: 4dp corners filled with colorPrimary.
        val bg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(_mActivity, 4))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        titleBarRightText.background = bg
    }

    override fun initData() {
        initEvent()
    }

    //初始化事件
    private fun initEvent(){
        // The host posts true to hide the next button and false to show it again. The save button
        // in the title bar is not affected.
        LiveEventBus.get("activityPublishEventToFragment",Boolean::class.java).observe(this, Observer {
            if (it){
                gone(publishActivityNextBtn)
            }else{
                visible(publishActivityNextBtn)
            }
        })
        // Each counter change updates both the string value posted to the host and the Int copy
        // used for validation.
        cvActivitySum.setOnAmountChangeListener {view, amount ->
            participantsMax = amount.toString()
            intMax = amount }
        cvActivityMin.setOnAmountChangeListener {view, amount ->
            participantsMin = amount.toString()
            intMin = amount }
        // Also hides llActivePassword when the switch is turned off. Any typed password is then
        // ignored and sent as empty.
        settingPwdSwitch.setOnCheckedChangeListener{_, b ->
            if (b){
                this.isNeedPassword = true
                visible(llActivePassword)
            }else{
                this.isNeedPassword = false
                gone(llActivePassword)
            }
        }
    }

    //点击
    private fun click(vararg views:View){
        // Every view gets its own throttled subscription. The when below matches the clicked view
        // against the layout's synthetic view references.
        for (view in views) {
            view.clicksThrottleFirst().subscribe {
                when(view){
                    titleBarBack ->{
                        action = "back"
                        // Sends the plain string "back,2" rather than a Bundle, so the host tells
                        // a back request apart from saved data by payload type.
                        LiveEventBus.get("activityPublishEventToActivity",String::class.java).post("$action,2")
                    }
                    publishActivityNextBtn ->{
                        nextOrSave(0)
                    }
                    titleBarRightText ->{
                        showTipDialog()
                    }
                    // Clearing the price text means a later nextOrSave computes cost as "0" even
                    // if a price was typed before.
                    btnFree ->{
                        gone(llPrice)
                        etActivityPrice.setText("")
                        btnFree.setBackgroundResource(R.drawable.btn_label_select)
                        btnFree.setTextColor(getCol(R.color.colorPrimary))
                        btnCharge.setBackgroundResource(R.drawable.btn_label_normal)
                        btnCharge.setTextColor(getCol(R.color.hint_text))
                    }
                    // Only shows the price field. Cost stays "0" until a price is actually typed.
                    btnCharge ->{
                        visible(llPrice)
                        btnCharge.setBackgroundResource(R.drawable.btn_label_select)
                        btnCharge.setTextColor(getCol(R.color.colorPrimary))
                        btnFree.setBackgroundResource(R.drawable.btn_label_normal)
                        btnFree.setTextColor(getCol(R.color.hint_text))
                    }
                    btnGirl ->{
                        genderRequirements = "2"
                        setGenderRequirements(genderRequirements)
                    }
                    btnBoy ->{
                        genderRequirements = "1"
                        setGenderRequirements(genderRequirements)
                    }
                    btnAll ->{
                        genderRequirements = "3"
                        setGenderRequirements(genderRequirements)
                    }
                }
            }
        }
    }

    /**
     * 设置性别要求
     */
     private fun setGenderRequirements(type:String){
        btnGirl.setBackgroundResource(if (type == "2") R.drawable.btn_label_select
        else R.drawable.btn_label_normal)
        btnGirl.setTextColor(if (type == "2") getCol(R.color.colorPrimary)
        else getCol(R.color.hint_text))
         btnBoy.setBackgroundResource(if (type == "1") R.drawable.btn_label_select
         else R.drawable.btn_label_normal)
         btnBoy.setTextColor(if (type == "1") getCol(R.color.colorPrimary)
         else getCol(R.color.hint_text))
         btnAll.setBackgroundResource(if (type == "3") R.drawable.btn_label_select
         else R.drawable.btn_label_normal)
         btnAll.setTextColor(if (type == "3") getCol(R.color.colorPrimary)
         else getCol(R.color.hint_text))
     }

    /**
     * 下一步或保存
     */
     private fun nextOrSave(nextOrSave: Int){
         val priceText = etActivityPrice.text.toString()
         this.cost = if (priceText.isNotEmpty()) priceText else "0"

         if (isNeedPassword) {
             encryptedPassword = etEncryptedPassword.text.toString()
             encryptedPassword2 = etEncryptedPassword2.text.toString()
             if (encryptedPassword.isEmpty()){
                 ToastyUtil.show("请输入密码")
                 return
             }
             if (encryptedPassword != encryptedPassword2){
                 ToastyUtil.show("2次密码不一致")
                 return
             }
         } else {
             encryptedPassword = ""
         }

         // Equal values pass, so min 3 and max 3 is accepted, while min 5 and max 3 is rejected.
         if (intMax < intMin) {
             ToastyUtil.show("参数人数不合理")
         }else{
             saveData(nextOrSave)
         }

    }

    /**
     * 保存数据
     */
    private fun saveData(nextOrSave:Int){
        // The host receives every value as a String, except "type" and "nextOrSave", which are
        // Ints.
        val bundle = Bundle()
        // These keys and string values match what getInitEntity reads back from ACTIVE_INIT_ENTITY.
        bundle.putString("cost", cost)
        bundle.putString("encryptedPassword", encryptedPassword)
        bundle.putString("genderRequirements", genderRequirements)
        bundle.putString("participantsMax", participantsMax)
        bundle.putString("participantsMin", participantsMin)
        // Constant 2, the same number appended to the back event string.
        bundle.putInt("type", 2)
        bundle.putInt("nextOrSave", nextOrSave)
        LiveEventBus.get("activityPublishEventToActivity",Bundle::class.java).post(bundle)
    }

    /**
     * 展示提示dialog
     */
     private fun showTipDialog(){
         // The dialog cannot be dismissed by touching outside or pressing back. Confirming still
         // goes through nextOrSave's checks, so a save can be refused after confirmation.
         MaterialDialog(_mActivity).show {
             title(text = "提示")
             message(text = "是否保存活动")
             cancelable(false)
             positiveButton(text = "确定") {
                 nextOrSave(1)
             }
             // Cancelling only closes the dialog; nothing is posted.
             negativeButton(text = "取消") { this.dismiss() }
         }
     }

    /**
     * 接收传入的数据并回显
     */
     private fun getInitEntity(){
        // Restores a previously saved step. A null Bundle is ignored.
        LiveEventBus.get(EventConstants.ACTIVE_INIT_ENTITY,Bundle::class.java).observe(this, Observer {
            if (it != null){
                val cost = it.getString("cost", "0")
                val password = it.getString("encryptedPassword", "")
                // The password goes into both fields so the match check in nextOrSave passes if
                // the user changes nothing. The switch is set so the UI and isNeedPassword agree.
                if (!password.isNullOrEmpty()){
                    etEncryptedPassword.setText(password)
                    etEncryptedPassword2.setText(password)
                    this.isNeedPassword = true
                    visible(llActivePassword)
                    settingPwdSwitch.isChecked = true
                }
                val gender = it.getString("genderRequirements", "3")
                val participantsMax = it.getString("participantsMax", "1")
                val participantsMin = it.getString("participantsMin", "1")
                // The counters are restored from the string values, which are parsed as integers
                // here.
                cvActivitySum.setAmount(participantsMax.toInt())
                cvActivityMin.setAmount(participantsMin.toInt())
                // Keeps the field in step with the highlighting, so saving without touching the
                // gender buttons posts the restored value.
                this.genderRequirements = gender
                setGenderRequirements(gender)
                // Any positive cost, for example "15.5", restores charge mode with that price
                // shown. "0" or a negative value restores free mode with the price cleared, the
                // same as tapping btnFree.
                if (cost.toDouble() > 0){
                    visible(llPrice)
                    btnCharge.setBackgroundResource(R.drawable.btn_label_select)
                    btnCharge.setTextColor(getCol(R.color.colorPrimary))
                    btnFree.setBackgroundResource(R.drawable.btn_label_normal)
                    btnFree.setTextColor(getCol(R.color.hint_text))
                    etActivityPrice.setText(cost)
                }else{
                    gone(llPrice)
                    etActivityPrice.setText("")
                    btnFree.setBackgroundResource(R.drawable.btn_label_select)
                    btnFree.setTextColor(getCol(R.color.colorPrimary))
                    btnCharge.setBackgroundResource(R.drawable.btn_label_normal)
                    btnCharge.setTextColor(getCol(R.color.hint_text))
                }
            }
        })
    }

}
