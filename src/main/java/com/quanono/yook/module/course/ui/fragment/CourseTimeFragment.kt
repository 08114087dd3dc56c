/*
 * Lets a user set a course duration with hour and minute spinners and pick free time slots with
 * switches, and mirrors the picked slots onto a seven-day chart. The slot list comes from
 * CourseViewModel.getCourseTimeList. It is fetched on lazy load, again after each successful
 * delete, and again on every coursePublishEventRefreshTime event. Switching a slot adds or removes
 * its id in selectIdList and its points in the chart rows, and deleting a slot by long press
 * removes them too. The publish and save buttons post the duration in minutes and the ids joined
 * by "|" through LiveEventBus, with the event and payload chosen by isEditTime.
 */
package com.quanono.yook.module.course.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.entity.DayHour
import com.quanono.yook.module.course.entity.TimePointEntity
import com.quanono.yook.module.course.ui.adapter.CourseTimeAdapter
import com.quanono.yook.module.course.ui.adapter.TimeShowAdapter
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ViewUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

/**
 * The constructor values act only as defaults: init copies them into the arguments bundle and
 * onCreate reads them back from there, so the rest of the class uses what the bundle holds.
 */
class CourseTimeFragment(
    mData: CourseDetailEntity? = null,
    isNeedSave: Boolean = true,
    isEditTime: Boolean = false
) : BaseFragment<CourseViewModel>() {

    private var mData = mData

    private var isNeedSave = isNeedSave

    private var isEditTime = isEditTime

    init {
        // Also kept in the arguments, which the system hands back to the page that it recreates.
        arguments = bundleOf("detail" to Gson().toJson(mData), "isNeedSave" to isNeedSave, "isEditTime" to isEditTime)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gson writes a null detail as the JSON text null, and that parses back to null, so mData
        // can still be null here and initData checks for it.
        mData = Gson().fromJson(arguments?.getString("detail"), CourseDetailEntity::class.java)
        // The fallbacks match the constructor defaults for when arguments is null or lacks a key.
        isNeedSave = arguments?.getBoolean("isNeedSave", true) ?: true
        isEditTime = arguments?.getBoolean("isEditTime", false) ?: false
    }

    /**
     * The slot last long-pressed; delCourseTimeResult reads it to know which slot to clear from
     * the selection and chart, so it is set before delCourseTime is called.
     */
    var cacheTimeEntity: CourseTimeEntity? = null

    /**
     * Chart adapter: one CourseTimeShowEntity per day, built in initDataTimeChart, each holding a
     * list of TimePointEntity marks.
     */
    private val adapter: TimeShowAdapter by lazy {
        TimeShowAdapter()
    }

    /**
     * Switch list of free time slots, filled from courseTimeListResult.
     */
    private val timeAdapter: CourseTimeAdapter by lazy {
        CourseTimeAdapter()
    }
    /**
     * Set true after each refetch and set false only by an item click; while it is true, onChange
     * leaves selectIdList and the chart untouched.
     */
    var isRefresh = false

    /**
     * Backing rows for the chart; the chart adapter gets this list in initDataTimeChart.
     */
    private val timeShowList = arrayListOf<CourseTimeShowEntity>()
    /**
     * Ids of switched-on slots, kept across refetches: courseTimeListResult marks returned slots
     * whose id is here, and the buttons send it joined by "|".
     */
    private val selectIdList = arrayListOf<String>()

    private var duration = 0L //课程时长,分钟

    /**
     * Flipped by the btnIvAgree image; outside edit mode, publishing refuses to proceed while it
     * is false.
     */
    private var isAgree = false

    /**
     * Tag of the last action posted to the host: back, publish or save.
     */
    var action = ""

    companion object {
        /**
         * Each hour entry's index equals its value, so initData can set selectedIndex straight
         * from periodDuration / 60.
         */
        private val hourData = arrayListOf("0", "1", "2", "3", "4", "5", "6")
        /**
         * Ten-minute steps; initData finds a minute index only when the stored remainder matches
         * one of these texts.
         */
        private val minuteData = arrayListOf("00", "10", "20", "30", "40", "50")
    }

    override fun providerVMClass(): Class<CourseViewModel>? = CourseViewModel::class.java

    /**
     * Current spinner texts, parsed with toInt when a button computes duration; they start at the
     * first entry of each list.
     */
    private var hour = "0"
    private var minute = "00"

    override fun initView() {
        initTitle()
        initSpinner()

        // Hands the width that ViewUtil.getViewLength reports for the hour header to the chart
        // adapter.
        ViewUtil.getViewLength(requireView().findViewById<LinearLayout>(R.id.publishTimeTitleHour)) { width, _ ->
            adapter.setViewWidth(width)
        }

        initRv()
        initTimeRv()

        // Each of these views goes through the one throttled handler in click, which decides what
        // to do by the view that was clicked.
        click(
            requireView().findViewById<ImageView>(R.id.titleBarBack),
            requireView().findViewById<TextView>(R.id.publishCoursePublishBtn),
            requireView().findViewById<TextView>(R.id.titleBarRightText),
            requireView().findViewById<LinearLayout>(R.id.publishTimeChooseRoot),
            requireView().findViewById<ImageView>(R.id.btnIvAgree),
            requireView().findViewById<TextView>(R.id.btnReleaseUrl)
        )

        // In edit mode the coursePublishRuleRoot block is hidden, matching the publish branch that
        // skips the isAgree check in edit mode.
        if (isEditTime) {
            requireView().findViewById<LinearLayout>(R.id.coursePublishRuleRoot).gone()
        }
    }

    @SuppressLint("CheckResult")
    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.publishTimeShowRv).linearLayoutVertical()
            .bindAdapter(adapter)
    }

    @SuppressLint("CheckResult")
    private fun initTimeRv() {
        requireView().findViewById<RecyclerView>(R.id.courseTimeRv).linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(1f))
            .bindAdapter(timeAdapter)

        // Only remembers the slot and asks for confirmation; the list and chart change later, when
        // delCourseTimeResult fires. Returning true consumes the long press.
        timeAdapter.setOnItemLongClickListener { adapter, view, position ->
            cacheTimeEntity = timeAdapter.data[position]

            MaterialDialog(_mActivity).show {
                title(text = "提示")
                message(text = "要删除此空闲时间吗？")
                cancelable(false)
                positiveButton(text = "确定") {
                    showLoadingDialog()
                    mViewModel.delCourseTime(cacheTimeEntity!!.id)
                }
                negativeButton(text = "取消") {
                    it.dismiss()
                }
            }
            true
        }

        // Keeps selectIdList, the slot's isSelect flag and the chart points in step with a slot's
        // switch.
        timeAdapter.onSwitchChangeListener = (object : CourseTimeAdapter.OnSwitchChangeListener {
            override fun onChange(isChecked: Boolean, position: Int) {
                log("isRefresh==${isRefresh},isCheck==${isChecked}")
                if (!isRefresh) {
                    val selectId = timeAdapter.data[position]

                    selectId.isSelect = isChecked
                    if (isChecked) {
                        selectIdList.add(selectId.id)
                    } else {
                        selectIdList.remove(selectId.id)

                    }

                    // Type 0 slots list weekday numbers in repeatWeek separated by "|"; each one
                    // goes through TimeUtils.getRecentDateFormWeek and is compared with the date
                    // text of every chart row.
                    if (selectId.type == "0") { //周期
                        val weekList =
                            selectId.repeatWeek!!.split("|").map { TimeUtils.getRecentDateFormWeek(it.toInt()) }
                        weekList.forEach { week ->
                            adapter.data.forEach {
                                if (week == it.date) {
                                    val timePointList = it.pointList!!
                                    val startTime = DayHour.getTimePoint(selectId.startDate)
                                    val endTime = DayHour.getTimePoint(selectId.endDate)
                                    // Start and end become points through DayHour.getTimePoint;
                                    // each point from start to end inclusive is added or removed
                                    // with status 1, e.g. points 9 and 11 touch 9, 10 and 11. An
                                    // end before the start changes nothing.
                                    if (startTime == endTime) {
                                        if (isChecked) {
                                            timePointList.add(TimePointEntity("1", startTime))
                                        } else {
                                            timePointList.remove(TimePointEntity("1", startTime))
                                        }
                                    } else if (startTime <= endTime) {
                                        for (i in startTime..endTime) {
                                            if (isChecked) {
                                                timePointList.add(TimePointEntity("1", i))
                                            } else {
                                                timePointList.remove(TimePointEntity("1", i))
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Redraws every chart row, since any of the seven may have changed.
                        adapter.notifyDataSetChanged()
                    }else if (selectId.type == "1") {
                        // A type 1 slot covers one day: dayDate reformatted to MM.dd must equal a
                        // row's date text to be drawn.
                        val week = TimeUtils.strTime2OtherTimeStr(selectId.dayDate!!, "MM.dd")
                        adapter.data.forEach {
                            if (week == it.date) {
                                val timePointList = it.pointList!!
                                val startTime = DayHour.getTimePoint(selectId.startDate)
                                val endTime = DayHour.getTimePoint(selectId.endDate)
                                if (startTime == endTime) {
                                    if (isChecked) {
                                        timePointList.add(TimePointEntity("1", startTime))
                                    } else {
                                        timePointList.remove(TimePointEntity("1", startTime))
                                    }
                                } else if (startTime <= endTime) {
                                    for (i in startTime..endTime) {
                                        if (isChecked) {
                                            timePointList.add(TimePointEntity("1", i))
                                        } else {
                                            timePointList.remove(TimePointEntity("1", i))
                                        }
                                    }
                                }
                            }
                        }

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })

        // isRefresh is cleared before toggling so the switch change that follows reaches onChange.
        timeAdapter.setOnItemClickListener { adapter, view, position ->
            isRefresh = false
            view.findViewById<Switch>(R.id.itemCourseTimeSwitch).toggle()
        }
    }

    private fun initTitle() {
        requireView().findViewById<ImageView>(R.id.titleBarBottomLine).gone()
        requireView().findViewById<TextView>(R.id.titleBarRightText).text = "保存"
        requireView().findViewById<TextView>(R.id.titleBarRightText).setTextColor(getCol(R.color.white))
        // Rounded 4dp background in the primary color for the save text in the title bar.
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(_mActivity.dp2px(4))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()

        requireView().findViewById<TextView>(R.id.titleBarRightText).background = drawable

        // Without saving, the title bar save button is hidden and only the publish button sends
        // the selection.
        if (!isNeedSave) {
            requireView().findViewById<TextView>(R.id.titleBarRightText).gone()
        }
    }

    @SuppressLint("CheckResult")
    private fun initSpinner() {
        requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseHour).attachDataSource(hourData)
        requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseMinute).attachDataSource(minuteData)

        // The spinners only record their text; duration is worked out from hour and minute when a
        // button is clicked.
        requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseHour).setOnSpinnerItemSelectedListener(object :
            OnSpinnerItemSelectedListener {
            override fun onItemSelected(parent: NiceSpinner, view: View?, position: Int, id: Long) {
                hour = parent.getItemAtPosition(position) as String
            }
        })

        requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseMinute)
            .setOnSpinnerItemSelectedListener(object : OnSpinnerItemSelectedListener {
                override fun onItemSelected(parent: NiceSpinner, view: View?, position: Int, id: Long) {
                    minute = parent.getItemAtPosition(position) as String
                }
            })
    }

    /**
     * Builds the empty chart and registers the refresh event, then preselects the spinners from
     * the stored periodDuration in minutes, e.g. 90 gives hour index 1 and minute "30" at index 3.
     */
    override fun initData() {
        initDataTimeChart()
        refreshListData()
        if (mData != null && mData!!.periodDuration != null && mData!!.periodDuration!! > 0) {
            val hour = mData!!.periodDuration!! / 60
            val minute = mData!!.periodDuration!! % 60

            requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseHour).selectedIndex = hour.toInt()
            this.hour = hour.toString()
            // Only an exact text match moves the minute spinner, so a remainder that is not a
            // multiple of ten matches no entry and leaves minute as it was.
            minuteData.forEachIndexed { index, s ->
                if (s == "${minute.toInt()}") {
                    requireView().findViewById<NiceSpinner>(R.id.publishTimeChooseMinute).selectedIndex = index
                    this.minute = s
                }
            }
        }
    }

    /**
     * The first fetch of the slot list waits for the lazy load rather than initData.
     */
    override fun initLazy() {
        super.initLazy()

        getCourseTimeList()
    }

    private fun getCourseTimeList() {
        showLoadingDialog()
        mViewModel.getCourseTimeList()
    }

    override fun startObserve() {
        // Carries the local selection onto the fresh list so the switches show it, then replaces
        // the adapter data.
        mViewModel.courseTimeListResult.observe(this, Observer {
            dismissLoadingDialog()

            it.forEach { time ->
                if (selectIdList.contains(time.id)) {
                    time.isSelect = true
                }
            }

            timeAdapter.setNewData(it)
        })

        // Runs after a delete confirmed in the long-press dialog, using cacheTimeEntity set there.
        mViewModel.delCourseTimeResult.observe(this, Observer {
            dismissLoadingDialog()
            toast("已删除")

            // Clear the deleted time from the chart when it was selected or has status "1"
            if (cacheTimeEntity!!.isSelect || cacheTimeEntity!!.status == "1") {

                // The deleted id leaves the selection in every case inside this branch, so it is
                // no longer sent on publish.
                selectIdList.remove(cacheTimeEntity!!.id)

                if (cacheTimeEntity!!.type == "0") { //周期
                    // Same weekday matching and point range as onChange, but points are only
                    // removed.
                    val weekList =
                        cacheTimeEntity!!.repeatWeek!!.split("|").map { week ->
                            TimeUtils.getRecentDateFormWeek(
                                week.toInt()
                            )
                        }
                    weekList.forEach { week ->
                        adapter.data.forEach {
                            if (week == it.date) {
                                val timePointList = it.pointList!!
                                val startTime = DayHour.getTimePoint(cacheTimeEntity!!.startDate)
                                val endTime = DayHour.getTimePoint(cacheTimeEntity!!.endDate)
                                if (startTime == endTime) {
                                    timePointList.remove(TimePointEntity("1", startTime))
                                } else if (startTime <= endTime) {
                                    for (i in startTime..endTime) {
                                        timePointList.remove(TimePointEntity("1", i))
                                    }
                                }
                            }
                        }
                    }

                    adapter.notifyDataSetChanged()
                }else if (cacheTimeEntity!!.type == "1") {
                    // Single-day slot: the same MM.dd match as in onChange.
                    val week = TimeUtils.strTime2OtherTimeStr(cacheTimeEntity!!.dayDate!!, "MM.dd")
                    adapter.data.forEach {
                        if (week == it.date) {
                            val timePointList = it.pointList!!
                            val startTime = DayHour.getTimePoint(cacheTimeEntity!!.startDate)
                            val endTime = DayHour.getTimePoint(cacheTimeEntity!!.endDate)
                            if (startTime == endTime) {
                                timePointList.remove(TimePointEntity("1", startTime))
                            } else if (startTime <= endTime) {
                                for (i in startTime..endTime) {
                                    timePointList.remove(TimePointEntity("1", i))
                                }
                            }
                        }
                    }

                    adapter.notifyDataSetChanged()
                }
            }

            // Refetches the list and sets isRefresh, so switch changes while the list is rebound
            // leave the selection and chart alone.
            mViewModel.getCourseTimeList()
            isRefresh = true
        })

        // Any view model error closes the loading dialog and shows its text.
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
    }

    private fun initDataTimeChart() {
        // One row per day from TimeUtils.getTodayStart7Days, each with an empty point list that
        // the switches fill; rows are later found by this date text.
        TimeUtils.getTodayStart7Days().forEach {
            val pointList = arrayListOf<TimePointEntity>()
            timeShowList.add(CourseTimeShowEntity(it, pointList))
        }

        adapter.setNewData(timeShowList)
    }

    private fun refreshListData() {
        // Each post of coursePublishEventRefreshTime refetches the list without touching the
        // chart, and sets isRefresh like a delete does.
        LiveEventBus.get<Any>("coursePublishEventRefreshTime").observe(this, Observer {
            mViewModel.getCourseTimeList()
            isRefresh = true
        })
    }

    override fun getLayoutResId(): Int = R.layout.activity_publish_course_time

    @SuppressLint("CheckResult")
    private fun click(vararg views: View) {
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    requireView().findViewById<ImageView>(R.id.titleBarBack) -> {
                        // In edit mode only editCourseTimeFinish is posted; otherwise the host
                        // receives the plain string "back,4".
                        if (isEditTime) {
                            LiveEventBus.get("editCourseTimeFinish", String::class.java).post("finish")
                        } else {
                            action = "back"
                            LiveEventBus.get("coursePublishEventToActivity", String::class.java)
                                .post("$action,4")
                        }
                    }
                    requireView().findViewById<LinearLayout>(R.id.publishTimeChooseRoot) -> {
                        // Opens the route for adding a time.
                        ARouterUtil.startActivity("/course/publish/time/add")
                    }
                    requireView().findViewById<TextView>(R.id.publishCoursePublishBtn) -> {
                        if (isEditTime) {
                            // Duration in minutes, e.g. hour "1" and minute "30" give 90; a zero
                            // duration or an empty selection only shows a toast.
                            duration = hour.toInt() * 60L + minute.toInt()
                            when {
                                duration == 0L -> {
                                    toast("请选择课程时长")
                                }
                                selectIdList.isEmpty() -> toast("请选择添加空闲时间")
                                else -> {
                                    val bundle = Bundle()
                                    bundle.putLong("duration", duration)
                                    bundle.putString("selectTimeList", selectIdList.joinToString("|"))
                                    // The edit event carries only duration and the ids; unlike the
                                    // publish path, no action or page is added.
                                    LiveEventBus.get("editCourseTimePublish", Bundle::class.java).post(bundle)
                                }
                            }
                        } else {
                            // Outside edit mode the agreement must be ticked first; the bundle
                            // then adds action publish and page 4 for the host.
                            if (isAgree) {
                                duration = hour.toInt() * 60L + minute.toInt()
                                when {
                                    duration == 0L -> {
                                        toast("请选择课程时长")
                                    }
                                    selectIdList.isEmpty() -> toast("请选择添加空闲时间")
                                    else -> {
                                        action = "publish"
                                        val bundle = Bundle()
                                        bundle.putString("action", action)
                                        bundle.putInt("page", 4)
                                        bundle.putLong("duration", duration)
                                        bundle.putString("selectTimeList", selectIdList.joinToString("|"))
                                        LiveEventBus.get("coursePublishEventToActivity", Bundle::class.java)
                                            .post(bundle)
                                    }
                                }
                            } else {
                                toast("请先阅读并同意《Sample平台合作协议》")
                            }
                        }
                    }
                    requireView().findViewById<TextView>(R.id.titleBarRightText) -> {
                        // Save posts the same bundle as publish with action save, but without the
                        // duration, selection or agreement checks, so a zero duration and an empty
                        // id list can be sent.
                        duration = hour.toInt() * 60L + minute.toInt()

                        action = "save"
                        val bundle = Bundle()
                        bundle.putString("action", action)
                        bundle.putInt("page", 4)
                        bundle.putLong("duration", duration)
                        bundle.putString("selectTimeList", selectIdList.joinToString("|"))
                        LiveEventBus.get("coursePublishEventToActivity", Bundle::class.java).post(bundle)
                    }
                    requireView().findViewById<ImageView>(R.id.btnIvAgree) -> {
                        // The icon follows isAgree, which is the only state the publish check
                        // reads.
                        isAgree = !isAgree
                        requireView().findViewById<ImageView>(R.id.btnIvAgree)
                            .setImageResource(if (isAgree) R.mipmap.ic_publish_photo_choose else R.mipmap.ic_publish_photo_normal)
                    }
                    requireView().findViewById<TextView>(R.id.btnReleaseUrl) -> {
                        // Opens the web view route with a fixed address passed as the url
                        // parameter.
                        ARouterUtil.startParameterActivity(
                            "/web/webView",
                            "url",
                            "http://www.app-site.example/service/service.html"
                        )
                    }
                }
            }
        }
    }

}
