/*
 * Collects the registration and activity time ranges, the check-in location, the check-in radius
 * and the detailed address for an activity being published, and hands them to the host screen over
 * LiveEventBus. initView styles the title bar, registers throttled clicks and builds the radius
 * picker, then subscribes to a Bundle event that prefills the fields. The string fields hold the
 * current values: click handlers, dialogs and events write them, and nextOrSave checks them before
 * saveData posts them as a Bundle tagged with type 3. Registration time must be chosen before
 * activity time, and choosing a new registration range clears the activity range.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.timeDialog.DoubleTimeSelectDialog
import com.quanono.yook.view.timeDialog.SimpleTimeSelectDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_publish_activity_address.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ActivityAddressFragment : BaseFragment<ActivityViewModel>() {

    /**
     * 0 means the shared time dialog is editing the registration pair and 1 the activity pair. It
     * is set before showCustomTimePicker and read again inside the dialog callback, so it decides
     * which pair a selection overwrites.
     */
    var timeType = 0                    //时间类型
    /**
     * Toggled by btnIvAgree. Only the Next path requires it to be true; the Save dialog path does
     * not check it.
     */
    var isAgree = false                 //是否打钩
    private var action = ""
    /**
     * The four date strings are parsed with the pattern "yyyy-MM-dd HH:mm" in nextOrSave. An empty
     * string means the date has not been chosen yet.
     */
    var activeStartDate = ""            //活动开始时间
    var activeEndDate = ""              //活动结束时间
    var enrollStartDate = ""            //报名开始时间
    var enrollEndDate = ""              //报名结束时间
    var rangeAddress = ""               //打卡地址
    /**
     * The default "60" equals rangeList[2], the index that initRangePicker preselects, so the
     * label and the picker start out in agreement.
     */
    var range = "60"                   //打卡范围
    var address = ""                    //详细地址
    /**
     * Latitude and longitude come from the location-choice event or from the prefill Bundle, and
     * saveData forwards them unchanged.
     */
    var latitude = ""
    var longitude = ""
    /**
     * Created on first use and then reused. Its minimum, current and maximum times are passed only
     * at construction.
     */
    private var mTimeSelectDialog: SimpleTimeSelectDialog? = null
    private var mSingleTimeSelectDialog: DoubleTimeSelectDialog? = null
    /**
     * Built in initRangePicker. initView calls that before getInitEntity, which may call
     * setSelectOptions on it.
     */
    private lateinit var pickerRange: OptionsPickerView<String>

    companion object {
        // Radius values in metres. Picker option indexes map one-to-one onto this list.
        private val rangeList = arrayListOf("20", "40", "60", "80", "100")
    }

    override fun getLayoutResId(): Int = R.layout.activity_publish_activity_address

    override fun providerVMClass(): Class<ActivityViewModel>? = ActivityViewModel::class.java

    override fun initView() {
        initTitle()
        click(
            titleBarBack,
            publishActivityNextBtn,
            btnSignUpTime,
            btnActivityTime,
            btnClockAddress,
            btnClockRange,
            titleBarRightText,
            btnIvAgree,
            btnReleaseUrl
        )

        initRangePicker()

        getInitEntity()
    }

    private fun initTitle() {
        titleBarBottomLine.gone()
        titleBarRightText.text = "保存"
        titleBarRightText.setTextColor(getCol(R.color.white))
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(_mActivity.dp2px(4).toFloat())
            .setSolidColor(getCol(R.color.colorPrimary)).build()
        titleBarRightText.background = drawable
    }

    private fun initRangePicker() {
        // Index 2 is "60", which matches the default value of range.
        tvRange.text = rangeList[2] + "米"
        pickerRange = OptionsPickerBuilder(_mActivity,
            OnOptionsSelectListener { options1, option2, options3, v ->
                tvRange.text = rangeList[options1] + "米"
                range = rangeList[options1]
            })
            .setCancelColor(getCol(R.color.minor_text))
            .setSubmitColor(getCol(R.color.colorPrimary))
            .isCenterLabel(false)
            .build<String>()
        // Only one picker level is filled, and each label gets the 米 suffix, for example "20米".
        pickerRange.setNPicker(rangeList.map { "${it}米" }, null, null)
        pickerRange.setSelectOptions(2)
    }

    override fun initData() {
        initEvent()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        // true hides the Next button and false shows it.
        LiveEventBus.get("activityPublishEventToFragment", Boolean::class.java)
            .observe(this, Observer {
                if (it) {
                    publishActivityNextBtn.gone()
                } else {
                    publishActivityNextBtn.visible()
                }

            })

        LiveEventBus.get("publishActiveAddressChoose", Bundle::class.java)
            .observe(this, Observer {
                //打卡地点     纬度     经度
                rangeAddress = it.getString("rangeAddress")!!
                latitude = it.getString("latitude")!!
                longitude = it.getString("longitude")!!
                tvRangeAddress.text = rangeAddress

            })

        etActivityAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A character counter only. For example, 12 typed characters display "12/100".
                var countText = s.toString().length.toString() + "/100"
                tvActivityAddress.text = countText

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

    }


    /**
     * Each view gets a throttled click stream, and the handler finds out which view fired by
     * comparing it against each field in turn.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                if (v == titleBarBack) {   // 返回
                    action = "back"
                    // Posts the string "back,3", carrying the same step number 3 that saveData
                    // puts in its Bundle.
                    LiveEventBus.get(
                        "activityPublishEventToActivity",
                        String::class.java
                    ).post("$action,3")

                } else if (v == publishActivityNextBtn) {  //下一步

                    if (isAgree) {
                        nextOrSave(1)
                    } else {
                        toast("请先阅读并同意《Lumo平台合作协议》")
                    }
                } else if (v == titleBarRightText) {  //保存
                    showTipDialog()
                } else if (v == btnSignUpTime) { //报名时间
                    timeType = 0
                    showCustomTimePicker()
                } else if (v == btnActivityTime) { //活动时间
                    // Activity time is blocked until a registration start exists, because choosing
                    // registration time wipes the activity fields.
                    if (enrollStartDate.isEmpty()) {
                        toast("请先选择报名时间")
                    } else {
                        timeType = 1
                        showCustomTimePicker()
                    }

                } else if (v == btnClockAddress) { //打卡地点
                    // Opens the map route with courseOrActive set to 1.
                    ARouterUtil.startParameterActivity("/course/publish/address/map", "courseOrActive",1)
                } else if (v == btnClockRange) { //打卡范围
                    pickerRange.show()
                } else if (v == btnReleaseUrl) {
                    ARouterUtil.startParameterActivity(
                        "/web/webView", "url",
                        "http://www.publisher.example/service/service.html"
                    )
                } else if (v == btnIvAgree) {
                    isAgree = !isAgree

                    btnIvAgree.setImageResource(
                        if (isAgree) R.mipmap.ic_publish_photo_choose
                        else R.mipmap.ic_publish_photo_normal
                    )
                }
            }
        }
    }

    /**
     * 0 saves without any checks. 1 validates and then posts with nextOrSave=1. Any other value
     * does nothing.
     */
    private fun nextOrSave(nextOrSave:Int = 1) {

        // The detailed address is read from the edit text at call time, since the TextWatcher only
        // updates the counter.
        address = etActivityAddress.text.toString()

        when (nextOrSave) {
            0 -> {  // 保存数据
                saveData(2)
            }
            1 -> {   // 跳转下一个界面- 若为空 提示

                // The checks run in a fixed order; the first empty field shows a toast and stops
                // the save.
                if (activeStartDate.isEmpty()) {
                    toast("请选择活动开始时间")
                    return
                }
                if (activeEndDate.isEmpty()) {
                    toast("请选择活动结束时间")
                    return
                }
                if (enrollStartDate.isEmpty()) {
                    toast("请选择报名开始时间")
                    return
                }
                if (enrollEndDate.isEmpty()) {
                    toast("请选择报名结束时间")
                    return
                }
                if (rangeAddress.isEmpty()) {
                    toast("请选择打卡地址")
                    return
                }
                if (address.isEmpty()) {
                    toast("请输入详细活动地址")
                    return
                }

                // 判断活动开始时间是否大于报名结束时间
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)

                try {
                    // 验证活动开始时间是否已过去
                    if(TimeUtils.getTimestamp() >simpleDateFormat.parse(activeStartDate).time){
                        ToastyUtil.show("该时间已在过去")
                        return
                    }

                    // The comparison is strict, so a registration end equal to the activity start
                    // is accepted. One minute later is rejected.
                    if (simpleDateFormat.parse(enrollEndDate).time > simpleDateFormat.parse(activeStartDate).time) {
                        ToastyUtil.show("活动开始时间不能早于报名结束时间")
                        return
                    }


                } catch (e: ParseException) {
                    ToastyUtil.show("活动时间异常")
                    e.printStackTrace()
                    return
                }



                // Reached only when every field is filled and both time checks pass.
                saveData(1)

            }

        }

    }


    /**
     * The keys here mirror those read in getInitEntity, plus type 3 and the nextOrSave flag (1 for
     * next, 2 for save).
     */
    private fun saveData(nextOrSave: Int) {
        val bundle = Bundle()
        bundle.putString("activeStartDate", activeStartDate)
        bundle.putString("activeEndDate", activeEndDate)
        bundle.putString("enrollStartDate", enrollStartDate)
        bundle.putString("enrollEndDate", enrollEndDate)
        bundle.putString("rangeAddress", rangeAddress)
        bundle.putString("address", address)
        bundle.putString("range", range)
        bundle.putString("latitude", latitude)
        bundle.putString("longitude", longitude)
        bundle.putInt("type", 3)
        bundle.putInt("nextOrSave", nextOrSave)
        LiveEventBus.get("activityPublishEventToActivity", Bundle::class.java).post(bundle)
    }


    /**
     * 时间选择器
     */
    private fun showCustomTimePicker() {

        //获取默认当前时间，默认设置结束时间为最大时间，默认设置开始时间为最小时间
        val minTime = TimeUtils.getMinOrMaxTime(0)
        val maxTime = TimeUtils.getMinOrMaxTime(1)
        // Preselects the start of the pair being edited. Because currentTime only reaches the
        // constructor, it takes effect only the first time the dialog is created.
        val currentTime = when (timeType) {
            0 -> {
                enrollStartDate
            }
            1 -> {
                activeStartDate
            }
            else -> ""
        }
        if (mTimeSelectDialog == null) {
            mTimeSelectDialog = SimpleTimeSelectDialog(_mActivity, minTime, currentTime, maxTime)
            // The callback reads timeType when a selection finishes, not when the dialog was
            // built, so one dialog serves both pairs.
            mTimeSelectDialog!!.setOnDateSelectFinished { start, end ->
                when (timeType) {
                    0 -> {
                        tvStartTime1.text = start
                        tvEndTime1.text = end
                        enrollStartDate = start
                        enrollEndDate = end

                        // 重选报名时间后清空活动时间
                        tvStartTime2.text = ""
                        tvEndTime2.text = ""
                        activeStartDate = ""
                        activeEndDate = ""
                    }
                    1 -> {
                        tvStartTime2.text = start
                        tvEndTime2.text = end
                        activeStartDate = start
                        activeEndDate = end
                    }
                }

            }
            // Restores the dialog's button state whenever it closes.
            mTimeSelectDialog!!.setOnDismissListener {
                mTimeSelectDialog!!.recoverButtonState()
            }
        }
        // Skips showing the dialog again if it is already visible.
        if (!mTimeSelectDialog!!.isShowing) {
            //每次显示时恢复按钮状态
            mTimeSelectDialog!!.recoverButtonState()
            mTimeSelectDialog!!.show()
        }
    }


    private fun showTipDialog() {
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = "是否保存活动")
            // The dialog can only be closed with a button. Confirming calls nextOrSave(0), which
            // saves without validation.
            cancelable(false)
            positiveButton(text = "确定") {
                nextOrSave(0)
            }
            negativeButton(text = "取消") {
                dismiss()
            }
        }
    }


    private fun getInitEntity() {
        // Prefills every field from the Bundle. Missing keys become "", and the matching views are
        // left untouched.
        LiveEventBus.get(EventConstants.ACTIVE_INIT_ENTITY, Bundle::class.java).observe(this, Observer {

            if (it != null) {
                activeStartDate = it.getString("activeStartDate", "")
                activeEndDate = it.getString("activeEndDate", "")
                enrollStartDate = it.getString("enrollStartDate", "")
                enrollEndDate = it.getString("enrollEndDate", "")
                rangeAddress = it.getString("rangeAddress", "")
                address = it.getString("address", "")
                range = it.getString("range", "")
                latitude = it.getString("latitude", "")
                longitude = it.getString("longitude", "")

                if (activeStartDate.isNotEmpty()) {
                    tvStartTime2.text = activeStartDate
                }
                if (activeEndDate.isNotEmpty()) {
                    tvEndTime2.text = activeEndDate
                }
                if (enrollStartDate.isNotEmpty()) {
                    tvStartTime1.text = enrollStartDate
                }
                if (enrollEndDate.isNotEmpty()) {
                    tvEndTime1.text = enrollEndDate
                }
                if (rangeAddress.isNotEmpty()) {
                    tvRangeAddress.text = rangeAddress
                }
                if (address.isNotEmpty()) {
                    etActivityAddress.setText(address)
                }
                if (range.isNotEmpty()) {
                    // A stored range that is not in rangeList, such as "50", still shows "50米",
                    // but indexOf returns -1, so the picker keeps its previous selection.
                    tvRange.text = "$range" + "米"
                    rangeList.indexOf(range).let { if (it >= 0) pickerRange.setSelectOptions(it) }
                }
                if (latitude.isNotEmpty()) {
                    this.latitude = latitude
                }
                if (longitude.isNotEmpty()) {
                    this.longitude = longitude
                }

            }

        })
    }


}
