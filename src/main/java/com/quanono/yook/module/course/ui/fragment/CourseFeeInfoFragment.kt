/*
 * Fee settings page, which the shown code marks as page 2, of a multi-page course publishing flow.
 * It collects a fee, a count, a gender requirement and a blacklist, and can pre-fill them from a
 * CourseDetailEntity. The entity travels as JSON in the arguments: it is written in init and read
 * back in onCreate before the views use it. Button taps post either a "back,2" string or a Bundle
 * on the "coursePublishEventToActivity" bus key. The "coursePublishEventToFragment" key toggles
 * the next button. The blacklist comes back from a picker screen through onActivityResult.
 */
package com.quanono.yook.module.course.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.EditTextMoneyUtil
import com.quanono.yook.utils.NumberUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CountView
import com.quanono.yook.app.toast

import kotlinx.android.synthetic.main.activity_publish_course_fee_info.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * Takes the entity and save flag through its constructor, but onCreate reloads both from the
 * arguments, so the arguments are the values the page actually uses.
 */
class CourseFeeInfoFragment(entity: CourseDetailEntity? = null, private var isNeedSave: Boolean = true)  : BaseFragment<CourseViewModel>(){

    /**
     * Course to pre-fill from; null means the inputs start empty and keep their defaults.
     */
    private var mData:CourseDetailEntity? = null

    private var action = ""
    /**
     * Gender requirement code: 1 and 2 come from the boy and girl buttons and 3 from the all
     * button, which is also the default. A pre-filled genderRequirements string can set any other
     * integer.
     */
    private var sex = 3
    private var fee: String = ""
    /**
     * Count sent as "amount"; it is updated by the count view's listener and by pre-fill, never
     * read back from the view.
     */
    private var courseQty = 0
    /**
     * Comma-free as far as this code goes: it holds exactly the "idList" string returned by the
     * picker, or "" when nothing is chosen.
     */
    private var blackList = ""

    private val drawableSelect: Drawable by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(dp2px(_mActivity, 20).toFloat())
            .setSolidColor(getCol(R.color.alphaPrimary))
            .setStrokeColor(getCol(R.color.colorPrimary))
            .setStrokeWidth(dp2px(_mActivity, 1).toFloat())
            .build()
    }

    private val drawableNormal: Drawable by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(dp2px(_mActivity, 20).toFloat())
            .setSolidColor(getCol(R.color.white))
            .setStrokeColor(getCol(R.color.unable_text))
            .setStrokeWidth(dp2px(_mActivity, 1).toFloat())
            .build()
    }

    init {
        mData = entity
        // Also kept in the arguments, which the system hands back to the page that it recreates.
        arguments = bundleOf("detail" to Gson().toJson(entity), "isNeedSave" to isNeedSave)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites the constructor's entity with the serialized copy, so a recreated page still
        // pre-fills; a null entity was serialized as JSON null and reads back as null.
        mData = Gson().fromJson(arguments?.getString("detail"), CourseDetailEntity::class.java)
        // Defaults to true when the key is absent, matching the constructor default.
        isNeedSave = arguments?.getBoolean("isNeedSave", true) ?: true
    }

    override fun providerVMClass(): Class<CourseViewModel> = CourseViewModel::class.java

    override fun getLayoutResId(): Int  = R.layout.activity_publish_course_fee_info

    override fun initView() {
        initTitle()
        click(titleBarBack,publishCourseNextBtn,titleBarRightText,publishCourseBlackRoot,btnAll,btnBoy,btnGirl)
        publishCourseCountView.setOnAmountChangeListener(object : CountView.OnAmountChangeListener {
            override fun onAmountChange(view: View?, amount: Int) {
                courseQty = amount
            }
        })
        courseFeeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs before the text is read, so the shown amount is computed from the text
                // after this helper has adjusted it.
                EditTextMoneyUtil.keepTwoDecimals(courseFeeInput, 6, 2)
                if (editable.toString().isNotEmpty()) {
                    // Texts longer than 6 characters skip the update and leave the previous shown
                    // amount in place. For input "100", the view shows
                    // NumberUtil.multiplyScale2(100.0, 0.97).
                    if (editable.toString().length <= 6) {
                        val money: Double = editable.toString().toDouble()
                        // shown amount is 97% of the entered fee
                        val shownMoney: String = NumberUtil.multiplyScale2(money, 0.97)
                        courseActualFeeTv.text = shownMoney
                    }
                } else {
                    courseActualFeeTv.text = ""
                }
            }
        })
    }

    private fun initTitle(){
        titleBarBottomLine.gone()
        titleBarRightText.text = "保存"
        titleBarRightText.setTextColor(getCol(R.color.white))

        val bg = DrawableCreator.Builder()
            .setCornersRadius(dp2px(_mActivity, 4).toFloat())
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        titleBarRightText.background = bg
        // Pages opened without saving hide the save button, leaving only back and next.
        if(!isNeedSave){
            titleBarRightText.gone()
        }
    }

    override fun initData() {
        initEvent()
        // initEvent runs first, so the bus observer is registered whether or not there is data to
        // pre-fill.
        if (mData != null) {
            mData?.let { data ->
                data.cost?.let { costRst ->
                    if (data.cost != 0.00) {
                        fee = data.cost.toString()
                        courseFeeInput.setText(data.cost.toString())
                    }
                }

                data.carryNumber?.let { beanNumRst ->
                    if (beanNumRst != 0) {
                        courseQty = data.carryNumber!!
                        publishCourseCountView.setAmount(data.carryNumber!!)
                    }
                }

                data.genderRequirements?.let { sexRst ->
                    if (sexRst.isNotEmpty())setSexSetting(sexRst.toInt())
                }

                data.blacklist?.let { blackListRst ->
                    if (blackListRst.isNotEmpty()) {
                        publishCourseBlackTv.text = "(已选)"
                        blackList = data.blacklist!!
                    }
                }
            }
        }
    }

    private fun initEvent(){
        // The observer is bound to this page's lifecycle. true hides the next button; false shows
        // it again and clears focus from the count view's edit field.
        LiveEventBus.get("coursePublishEventToFragment", Boolean::class.java).observe(this, Observer { isShow ->
            if (isShow) {
                publishCourseNextBtn.gone()
            } else {
                publishCourseNextBtn.visible()
                if (publishCourseCountView.countEtIsFocused) {
                    publishCourseCountView.clearEtFocus()
                }
            }
        })
    }

    private fun  click(vararg views: View) {
        for (view in views) {
            view.apply {
                // Each view gets one throttled subscription, and the when compares the receiver
                // against the layout views to pick the action.
                this.clicksThrottleFirst().subscribe {
                    when (this) {
                        titleBarBack->{
                            action = "back"
                            // Back posts a plain string, "back,2", on the same key where next and
                            // save post Bundles, so the receiver must handle both payload types.
                            LiveEventBus.get<String>("coursePublishEventToActivity", String::class.java).post(action + "," + 2)
                        }
                        publishCourseNextBtn ->{
                            fee = courseFeeInput.text.toString()
                            // The fee is checked before the gender, so only one toast shows per
                            // tap. sex is 0 only if pre-fill passed "0".
                            if (fee.length == 0) {
                                toast( "请输入课程费用")
                            } else if (sex == 0) {
                                toast("请选择性别要求")
                            }else{
                                action = "next"
                                val msgBundle = Bundle()
                                msgBundle.putString("action", action)
                                msgBundle.putInt("page", 2)
                                // Reached only with non-empty text.
                                msgBundle.putDouble("fee", fee.toDouble())
                                msgBundle.putInt("amount", courseQty)
                                msgBundle.putString("sex", sex.toString())
                                msgBundle.putString("blackList", blackList)
                                LiveEventBus.get<Bundle>("coursePublishEventToActivity", Bundle::class.java).post(msgBundle)
                            }
                        }
                        titleBarRightText ->{
                            fee = courseFeeInput.text.toString()
                            action = "save"
                            val msgBundle = Bundle()
                            msgBundle.putString("action", action)
                            msgBundle.putInt("page", 2)
                            // Save skips validation, so empty or unparsable text is sent as 0.0
                            // rather than failing.
                            msgBundle.putDouble("fee", fee.toDoubleOrNull() ?: 0.0)
                            msgBundle.putInt("amount", courseQty)
                            msgBundle.putString("sex", sex.toString())
                            msgBundle.putString("blackList", blackList)
                            LiveEventBus.get<Bundle>("coursePublishEventToActivity", Bundle::class.java).post(msgBundle)
                        }
                        publishCourseBlackRoot ->{
                            val bundle = Bundle()
                            bundle.putString("userListStr",blackList)
                            bundle.putInt("userType",1)
                            // The current blackList is passed in so the picker can show what is
                            // already chosen. Request code 10011 is what onActivityResult matches.
                            ARouterUtil.startParamsActivity(_mActivity,
                                "/home/dynamic/remind", bundle,10011)
                        }
                        btnAll ->{
                            setSexSetting(3)
                        }
                        btnBoy ->{
                            setSexSetting(1)
                        }
                        btnGirl ->{
                            setSexSetting(2)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the code and repaints all three buttons: only the button whose code equals type gets
     * the selected background and primary color. A code outside 1–3 leaves all three unselected.
     */
    internal fun setSexSetting(type: Int) {
        sex = type
        btnGirl.setBackgroundResource(if (type == 2) R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btnGirl.setTextColor(
            if (type == 2) getCol(R.color.colorPrimary) else getCol(
                R.color.hint_text
            )
        )

        btnBoy.setBackgroundResource(if (type == 1) R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btnBoy.setTextColor(
            if (type == 1) getCol(R.color.colorPrimary) else getCol(
                R.color.hint_text
            )
        )

        btnAll.setBackgroundResource(if (type == 3) R.drawable.btn_label_select else R.drawable.btn_label_normal)
        btnAll.setTextColor(
            if (type == 3) getCol(R.color.colorPrimary) else getCol(
                R.color.hint_text
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's result code 17 for request 10011 changes the blacklist; any other
        // result keeps the current selection.
        if (resultCode == 17) {
            if(requestCode == 10011){
                // Both lists must be non-empty to count as a selection. If either is empty, the
                // marker and blackList are cleared.
                if ((data!!.getStringExtra("nameList").length > 0)&&(data.getStringExtra("idList").length > 0)) {
                    val nameList = data.getStringExtra("nameList")
                    publishCourseBlackTv.text = "(已选)"
                    blackList = data.getStringExtra("idList")
                }else{
                    publishCourseBlackTv.text = ""
                    blackList = ""
                }
            }
        }
    }

}
