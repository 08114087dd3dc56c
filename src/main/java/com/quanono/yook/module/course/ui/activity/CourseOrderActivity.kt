/*
 * Collects a booking for one course and sends it as an order. Course details and a list of per-day
 * time slots arrive as JSON strings in the intent extras. initView parses them before setUiContent
 * and initVp read them. The counters, the extra-fee input, the field popup and the date picker
 * each write one field, and the quantity and fee also refresh the total. createOrder sends these
 * fields to the view model, and startObserve opens the cashier route with the returned id and the
 * last computed totalPrice, or shows errors in a dialog that cannot be cancelled.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.aitangba.pickdatetime.DatePickDialog
import com.aitangba.pickdatetime.OnSureListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.impl.OnSelectAddressListener
import com.quanono.yook.module.course.ui.dialog.CourseAddressPopup
import com.quanono.yook.module.course.ui.fragment.TabTimeShowFragment
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.EditTextMoneyUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SoftKeyBoardListener
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonStatePageAdapter
import com.quanono.yook.view.CountView
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_course_order.*

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CourseOrderActivity : BaseActivity<CourseViewModel>(),
    SoftKeyBoardListener.OnSoftKeyBoardChangeListener, OnSelectAddressListener {
    /**
     * Parsed from the fee input and reset to 0 when the input is empty; added to the total in
     * setTotalPrice and sent as makeUpFee.
     */
    private var extraFee = 0.00
    private var mData: CourseDetailEntity? = null
    private var mTimeData: List<CourseTimeShowEntity>? = null
    /**
     * Sent as carryNumber only; unlike courseQty it never changes the total price.
     */
    private var userQty = 0 //携带人数

    //打卡地选择
    private val popAddress: CourseAddressPopup by lazy { CourseAddressPopup(this) }
    /**
     * Stays empty until a field is picked in the popup, and createOrder refuses to submit while it
     * is empty.
     */
    private var addressId = ""
    /**
     * Starts at 1, so the first total drawn by setUiContent is the cost of one lesson plus the
     * fee.
     */
    private var courseQty = 1
    /**
     * Filled by the date picker as "yyyy-MM-dd HH:mm"; an empty value blocks createOrder.
     */
    private var appointmentTime = ""
    /**
     * Total as text with two decimals, overwritten on every recalculation and passed to the
     * cashier as price.
     */
    private var totalPrice = ""

    /**
     * getIntentData has to run before setUiContent and initVp, because both read the parsed
     * fields.
     */
    override fun initView() {
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        popAddress.onSelectListener = this
        getIntentData()
        if (mData != null) {
            setUiContent()
        }
        // The slot pager is built only when the parsed list has entries; otherwise its whole
        // section is hidden.
        if (mTimeData.isNullOrEmpty()) {
            courseOrderTimeRoot.gone()
        } else {
            courseOrderTimeRoot.visible()
            initVp()
        }
        click(courseOrderAddrRoot, courseOrderTimeSelectRoot, courseOrderBtnCreate)
    }

    companion object {
        /**
         * Seven tab labels for day offsets 0 to 6, built from the current date each time they
         * are read.
         */
        private val tabTitle: ArrayList<String> get() = arrayListOf(
            TimeUtils.getSportDay(0),
            TimeUtils.getSportDay(1),
            TimeUtils.getSportDay(2),
            TimeUtils.getSportDay(3),
            TimeUtils.getSportDay(4),
            TimeUtils.getSportDay(5),
            TimeUtils.getSportDay(6)
        )
    }

    /**
     * Builds one page per tab label and passes each day's slot entry back to its fragment as JSON.
     * The loop indexes mTimeData from 0 to 6, so the list needs at least seven entries.
     */
    private fun initVp() {
        val mAdapter = CommonStatePageAdapter(supportFragmentManager)
        for (i in tabTitle.indices) {
            val mJson = Gson().toJson(mTimeData!![i])
            mAdapter.addFragment(TabTimeShowFragment().newInstance(mJson))
        }
        courseOrderTimeVp.currentItem = 0
        // Keeps all seven day pages in memory, so switching tabs does not recreate fragments.
        courseOrderTimeVp.offscreenPageLimit = 7
        courseOrderTimeVp.adapter = mAdapter
        val mTabNavigatorSub = CommonNavigator(this)
        mTabNavigatorSub.isAdjustMode = false
        mTabNavigatorSub.isSkimOver = true
        mTabNavigatorSub.isFollowTouch = false
        mTabNavigatorSub.adapter =
            ScaleTransBoldAdapter(this, courseOrderTimeVp, tabTitle)
        courseOrderTimeTab.navigator = mTabNavigatorSub
        // Highlights the first tab before ViewPagerHelper starts syncing tabs with page swipes.
        courseOrderTimeTab.onPageSelected(0)
        ViewPagerHelper.bind(courseOrderTimeTab, courseOrderTimeVp)
    }

    /**
     * A missing extra turns into the text "null", which Gson parses to null. mData then stays null
     * and the header content is skipped.
     */
    private fun getIntentData() {
        val mBundle = intent.extras
        val detail = mBundle?.getString("courseData").toString()
        val times = mBundle?.getString("courseTimeData").toString()
        mData = Gson().fromJson(detail, CourseDetailEntity::class.java)
        mTimeData = Gson().fromJson(times, object : TypeToken<List<CourseTimeShowEntity>>() {}.type)

    }

    /**
     * Fills the header and hands the course's field list to the address popup. The popup must have
     * this list before it is opened.
     */
    private fun setUiContent() {
        ImageLoader.load(this, mData!!.cover!!, courseOrderCover)
        courseOrderTitle.text = mData!!.title
        courseOrderRemark.text = mData!!.remarks
        // For a cost of 99.0 the text is "￥99.0/节", seven characters long. The spans below make
        // "￥" 16sp, indices 1 to 5 ("99.0") 22sp, and "/节" 16sp.
        val priceStr = "￥${mData!!.cost}/节"
        val priceBuilder = SpannableStringBuilder(priceStr)
        priceBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        priceBuilder.setSpan(
            AbsoluteSizeSpan(22, true),
            1,
            priceStr.length - 2,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        priceBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            priceStr.length - 2,
            priceStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        courseOrderPrice.text = priceBuilder
        courseOrderDuration.text = "(${mData!!.periodDuration}分钟)"
        //总计
        setTotalPrice(courseQty, extraFee)
        // Passes the field list to the address popup so it has entries to offer when opened.
        popAddress.setTimeData(mData!!.courseFieldList!!)
    }

    override fun initData() {
        // Each change of the lesson count replaces courseQty and redraws the total.
        courseOrderCountView.setOnAmountChangeListener(object : CountView.OnAmountChangeListener {
            override fun onAmountChange(view: View?, amount: Int) {
                courseQty = amount
                setTotalPrice(courseQty, extraFee)
            }
        })

        //携带人数
        courseOrderUserQtyCountView.setOnAmountChangeListener(object :
            CountView.OnAmountChangeListener {
            override fun onAmountChange(view: View?, amount: Int) {
                userQty = amount
            }
        })

        // 补课费
        courseOrderExtraFeeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // After the utility adjusts the input, text longer than six characters leaves extraFee
            // at its previous value. Empty text resets it to 0, and the total is then redrawn
            // either way.
            override fun afterTextChanged(s: Editable?) {
                EditTextMoneyUtil.keepTwoDecimals(
                    courseOrderExtraFeeInput,
                    6,
                    2
                )
                val text = s.toString()
                if (text.isNotEmpty()) {
                    if (text.length <= 6) {
                        extraFee = text.toDouble()
                    }
                } else {
                    extraFee = 0.00
                }
                setTotalPrice(courseQty, extraFee)
            }
        })

    }

    /**
     * Shows the field name, or the address when the name is empty. It stores the id that
     * createOrder requires.
     */
    override fun onSelectClickListener(data: CourseAddressRequireEntity, position: Int) {
        courseOrderAddrTv.text = if (data.fieldName.isEmpty()) data.address else data.fieldName
        courseOrderAddrRequire.text = "入场要求：${data.demand}"
        addressId = data.id!!
    }

    /**
     * Total is cost times lessons plus fee, rounded half-up to two decimals. For example, cost 99,
     * two lessons and fee 10.5 give 208.5, shown as "208.50". The label "合计金额：" spans indices 0–5
     * at 12sp, "￥" is index 5 at 10sp, and the amount is 16sp.
     */
    private fun setTotalPrice(courseQty: Int, extraFee: Double) {
        val bd = BigDecimal(mData!!.cost!! * courseQty + extraFee)
        totalPrice = bd.setScale(2, RoundingMode.HALF_UP).toString()
        val totalStr = "合计金额：￥${totalPrice}"
        val totalBuilder = SpannableStringBuilder(totalStr)
        totalBuilder.setSpan(
            AbsoluteSizeSpan(12, true),
            0,
            5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        totalBuilder.setSpan(
            AbsoluteSizeSpan(10, true),
            5,
            6,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        totalBuilder.setSpan(
            AbsoluteSizeSpan(16, true),
            6,
            totalStr.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        courseOrderTotalPrice.text = totalBuilder
    }

    /**
     * Each view gets a throttled click stream, so rapid repeated taps do not open several popups
     * or send duplicate orders. The when block picks the action by comparing the clicked view with
     * each target.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    courseOrderAddrRoot -> {
                        // The popup reports the chosen field back through onSelectClickListener.
                        XPopup.Builder(this)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .asCustom(popAddress).show()
                    }
                    courseOrderTimeSelectRoot -> {
                        // year, month, day, hour, minute
                        showDatePickDialog(1, 2, 4, 8, 16)
                    }
                    courseOrderBtnCreate -> {
                        createOrder()
                    }
                }
            }
        }
    }

    /**
     * The picker starts at now and reaches twenty years ahead. The style values select which date
     * and time columns it shows.
     */
    private fun showDatePickDialog(vararg style: Int) {
        val currentDate = Calendar.getInstance()
        val minDate = Calendar.getInstance()//起始时间
        val maxDate = Calendar.getInstance()//终止时间
        maxDate.add(Calendar.YEAR, 20)

        DatePickDialog.Builder()
            .setTypes(*style)
            .setCurrentDate(currentDate.time)
            .setStartDate(minDate.time)
            .setEndDate(maxDate.time)
            .setOnSureListener(object : OnSureListener {
                override fun onSure(date: Date) {
                    // The pattern uses the default locale and time zone, and this string is sent
                    // unchanged as appointmentDate.
                    val dateStr =
                        SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
                    appointmentTime = dateStr
                    courseOrderTimeSelect.text = "上课时间： $appointmentTime"
                }
            })
            .show(this)
    }

    /**
     * Hides the bottom bar and its divider while the keyboard is up; keyBoardHide restores both.
     */
    override fun keyBoardShow(height: Int) {
        courseOrderBottomBar.gone()
        courseOrderLine.gone()
    }

    override fun keyBoardHide(height: Int) {
        courseOrderBottomBar.visible()
        courseOrderLine.visible()
    }

    /**
     * Checks the field before the time, so at most one toast appears. All values are sent as
     * strings, and a Double fee is written as, for example, "10.5" or "0.0".
     */
    private fun createOrder() {
        if (addressId.isEmpty()) {
            toast("请选择打卡地点")
            return
        }
        if (appointmentTime.isEmpty()) {
            toast("请选择预约时间")
            return
        }
        showLoadingDialog()
        val mMap = mapOf(
            "courseId" to mData!!.id,
            "fieldId" to addressId,
            "hourNumber" to "$courseQty",
            "makeUpFee" to "$extraFee",
            "carryNumber" to "$userQty",
            "appointmentDate" to appointmentTime,
            "remarks" to courseOrderRemarkInput.text.toString(),
            "type" to "1"
        )

        // The loading dialog shown above is dismissed by either observer in startObserve.
        mViewModel.createOrder(mMap)
    }

    override fun startObserve() {
        // The result is cast to String and used as the order ID for the cashier, together with the
        // total computed at the last recalculation.
        mViewModel.createOrderResult.observe(this, {
            dismissLoadingDialog()
            val mBundle = Bundle()
            mBundle.putString("ID", it as String)
            mBundle.putString("price", totalPrice)
            mBundle.putString("inputType", "course")
            ARouterUtil.startParamsActivity("/common/cashier", mBundle)
        })

        // Clears the loading dialog and shows the error text in a dialog that only closes through
        // its button.
        mViewModel.comErrMsg.observe(this, {
            dismissLoadingDialog()
            MaterialDialog(this).show {
                title(text = "提示")
                message(text = it)
                cancelable(false)
                positiveButton(text = "知道了") {
                    it.dismiss()
                }
            }
        })

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_course_order
    }

    override fun providerVMClass(): Class<CourseViewModel> {
        return CourseViewModel::class.java
    }

}
