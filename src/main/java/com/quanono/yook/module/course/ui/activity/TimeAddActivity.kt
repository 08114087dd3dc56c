/*
 * Collects one free-time entry and submits it through CourseViewModel.addTime. The entry has a
 * start and end time from DoubleTimeSelectDialog, plus either a single day from a date picker or a
 * set of repeat weekdays. Those weekdays come back from TimeRepeatDialog over the LiveEventBus key
 * "courseRepeatTime". The fields startTime, endTime, chooseDay and repeatList are written by the
 * pickers and read only by addTime. initView wires the throttled clicks and initData subscribes to
 * the repeat event. startObserve closes the loading dialog on success or error; on success it
 * posts "coursePublishEventRefreshTime" and finishes.
 */
package com.quanono.yook.module.course.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.ui.dialog.TimeRepeatDialog
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.timeDialog.DoubleTimeSelectDialog

import java.util.Date

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

class TimeAddActivity : BaseActivity<CourseViewModel>() {
	private var mDoubleTimeSelectDialog: DoubleTimeSelectDialog? = null
	/**
	 * Weekday indexes chosen in TimeRepeatDialog; empty means the entry is for the one day in
	 * chooseDay.
	 */
	private var repeatList = mutableListOf<Int>()
	/**
	 * Passed to the pickerview setType, which shows only the year, month and day columns.
	 */
	var dateType = arrayOf(true, true, true, false, false, false)
	private var startTime = ""
	private var endTime = ""
	/**
	 * Holds a yyyy-MM-dd date and is used only when repeatList is empty.
	 */
	var chooseDay = ""

	override fun providerVMClass(): Class<CourseViewModel> {
		return CourseViewModel::class.java
	}

	override fun initView() {
		initTitle()
		findViewById<ImageView>(R.id.timeAddRepeatImg)!!
			.setBackgroundResource(R.mipmap.ic_login_edit_down)
		click(
			findViewById<TextView>(R.id.titleBarRightText)!!,
			findViewById<RelativeLayout>(R.id.timeAddRepeatRoot)!!,
			findViewById<RelativeLayout>(R.id.timeAddStartEndTimeRoot)!!,
			findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot)!!
		)
		// repeatList is still empty here, so the date row starts visible.
		if (repeatList.isEmpty()) {
			findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot)!!.visible()
		} else {
			findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot)!!.gone()
		}
	}

	private fun initTitle() {
		findViewById<ImageView>(R.id.titleBarBack)!!.setOnClickListener { this@TimeAddActivity.finish() }
		findViewById<TextView>(R.id.titleBarCenterText)!!.text = "添加时间"
		findViewById<ImageView>(R.id.titleBarBottomLine)!!.gone()
		findViewById<TextView>(R.id.titleBarRightText)!!.text = "确定"
		findViewById<TextView>(R.id.titleBarRightText)!!.setTextColor(getCol(R.color.white))
		val rightTextBg = DrawableCreator.Builder()
			.setCornersRadius(dp2px(4).toFloat())
			.setSolidColor(getCol(R.color.colorPrimary))
			.build()
		findViewById<TextView>(R.id.titleBarRightText)!!.background = rightTextBg
	}

	override fun initData() {
		initEventBus()
	}

	private fun initEventBus() {
		LiveEventBus.get<Any>("courseRepeatTime").observe(this,
			androidx.lifecycle.Observer {
				// Replaces the list sent from TimeRepeatDialog; the cast assumes the posted value
				// is a list of weekday indexes.
				repeatList = it as MutableList<Int>
				if (repeatList.isEmpty()) {
					findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot)!!.visible()
					findViewById<TextView>(R.id.timeAddRepeatContent)!!.text = "永不"
				} else {
					findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot)!!.gone()
					var string = ""
					// Each index looks up its label in TimeRepeatDialog.weekValues; for example,
					// indexes [1, 3] give "label1、label3、" before the trim.
					repeatList.forEach {
						string += (TimeRepeatDialog.weekValues[it] + "、")
					}
					// Drops the trailing separator; the string can't be empty here because the
					// empty list took the other branch.
					string = string.substring(0, string.length - 1)
					findViewById<TextView>(R.id.timeAddRepeatContent)!!.text = string
				}
			})
	}

	private fun click(vararg views: View) {
		views.forEach { view ->
			view.clicksThrottleFirst().subscribe {
				// Matches by comparing the clicked view with the same lookups passed to click in
				// initView.
				when (view) {
					findViewById<TextView>(R.id.titleBarRightText) -> addTime()
					findViewById<RelativeLayout>(R.id.timeAddRepeatRoot) -> {
						showRepeatDialog()
						findViewById<ImageView>(R.id.timeAddRepeatImg)!!
							.setBackgroundResource(R.mipmap.ic_login_edit_up)
					}
					findViewById<RelativeLayout>(R.id.timeAddStartEndTimeRoot) -> {
						// 显示自定义起始时间点
						showCustomTimePicker()
					}
					findViewById<RelativeLayout>(R.id.timeAddDateChooseRoot) -> {
						TimePickerBuilder(this, object : OnTimeSelectListener {
							override fun onTimeSelect(date: Date?, v: View?) {
								val nowTime = TimeUtils.getCurrDay()
								val selectTime = TimeUtils.longToStringData(date!!.time, "yyyy-MM-dd")
								// A date is accepted only when the interval from today to it is
								// zero or more; otherwise the old chooseDay is kept.
								if (TimeUtils.getTimeInterval(nowTime, selectTime) >= 0) {
									findViewById<TextView>(R.id.timeAddDateChooseContent)!!.text = selectTime
									chooseDay = selectTime
								} else {
									toast("请选择正确的时间")
								}
							}
						})
							.setType(dateType.toBooleanArray())
							.build().show()
					}
				}
			}
		}
	}

	/**
	 * 添加空闲时间
	 */
	fun addTime() {
		// Time is checked before date, so when both are missing only the time prompt is shown.
		if (startTime.isEmpty() || endTime.isEmpty()) {
			toast("请选择空闲时间")
			return
		}
		if (repeatList.isEmpty() && chooseDay.isEmpty()) {
			toast("请选择空闲日期")
			return
		}
		var date = ""
		var type = "1"
		if (repeatList.isNotEmpty()) {
			// Index 0 stands for every day and expands to all seven day numbers.
			date = if (repeatList.contains(0)) {
				"1|2|3|4|5|6|7"
			} else {
				repeatList.joinToString("|")
			}
			// Type "0" marks a weekly repeat; the default "1" marks a single day.
			type = "0"
		}
		// The loading dialog is dismissed in startObserve by either the success or the error
		// observer.
		showLoadingDialog()
		val param = mutableMapOf<String, String>()
		param["startDate"] = startTime
		param["endDate"] = endTime
		param["type"] = type
		if (type == "0") {
			// Day 7 is sent as 0; for example, repeatList [1, 3, 7] gives "1|3|7", then "1|3|0",
			// and index 0 gives "1|2|3|4|5|6|0".
			param["repeatWeek"] =
				if (date.contains("7")) date.replace("7", "0") else date
		} else {
			param["dayDate"] = chooseDay
		}
		mViewModel.addTime(param)
	}

	override fun startObserve() {
		mViewModel.addTimeResult.observe(this, androidx.lifecycle.Observer {
			dismissLoadingDialog()
			toast("添加成功")
			// Posted before finish so that listeners reload the time list.
			LiveEventBus.get<Any>("coursePublishEventRefreshTime").post("")
			finish()
		})
		mViewModel.errorMsg.observe(this, androidx.lifecycle.Observer {
			dismissLoadingDialog()
			toast(it)
		})
	}

	/**
	 * 自定义日期时间选择器
	 */
	fun showCustomTimePicker() {
		// The dialog is built once and reused, so its listener keeps writing startTime and endTime
		// on later picks.
		if (mDoubleTimeSelectDialog == null) {
			mDoubleTimeSelectDialog = DoubleTimeSelectDialog(this, "2017-01-01", true)
			mDoubleTimeSelectDialog!!.setOnDateSelectFinished(object :
				DoubleTimeSelectDialog.OnDateSelectFinished {
				override fun onSelectFinished(start: String?, end: String?) {
					findViewById<TextView>(R.id.timeAddStart)!!.text = start
					findViewById<TextView>(R.id.timeAddEnd)!!.text = end
					// The non-null assertions throw if the dialog reports a missing start or end.
					startTime = start!!
					endTime = end!!
				}
			})
			mDoubleTimeSelectDialog!!.setOnDismissListener { }
		}
		// Guards against a second show call while the dialog is open; button state is reset before
		// each show.
		if (!mDoubleTimeSelectDialog!!.isShowing) {
			mDoubleTimeSelectDialog!!.recoverButtonState()
			mDoubleTimeSelectDialog!!.show()
		}
	}

	fun showRepeatDialog() {
		// Gets the current repeatList so the dialog can show the earlier choice.
		val timeRepeatDialog = TimeRepeatDialog(repeatList)
		timeRepeatDialog.setDismissListener(onDismissListener)
		timeRepeatDialog.show(supportFragmentManager, "DIALOG")
		val display = windowManager.defaultDisplay
		val animScaleX =
			ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "scaleX", 1.0f, 0.8f).setDuration(375)
		val animScaleY =
			ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "scaleY", 1.0f, 0.8f).setDuration(375)
		val animRotationX = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "rotationX", 0f, 10f, 0f)
			.setDuration(375)
		// Shifts the root up by a tenth of the display width; for example, 1080 px gives -108 px.
		val animTranslateY =
			ObjectAnimator.ofFloat(
				findViewById<FrameLayout>(R.id.timeAddRoot),
				"translationY",
				-0.20f * display.width / 2
			)
				.setDuration(375)
		val animSetGroup = AnimatorSet()
		animSetGroup.playTogether(
			animScaleX,
			animScaleY,
			animRotationX,
			animTranslateY
		)
		animSetGroup.setTarget(findViewById<FrameLayout>(R.id.timeAddRoot))
		animSetGroup.start()
	}

	/**
	 * Runs when the repeat dialog closes: it reverses the push-back animation and points the arrow
	 * down again.
	 */
	private val onDismissListener = DialogInterface.OnDismissListener {
		hideAnimator()
		findViewById<ImageView>(R.id.timeAddRepeatImg)!!.setBackgroundResource(R.mipmap.ic_login_edit_down)
	}

	private fun hideAnimator() {
		val animScaleX =
			ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "scaleX", 0.8f, 1f).setDuration(375)
		val animScaleY =
			ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "scaleY", 0.8f, 1f).setDuration(375)
		// Plays the same brief tilt as the show animation while scale and position return to
		// normal.
		val animRotationX = ObjectAnimator.ofFloat(findViewById<FrameLayout>(R.id.timeAddRoot), "rotationX", 0f, 10f, 0f)
			.setDuration(375)
		val animTranslateY =
			ObjectAnimator.ofFloat(
				findViewById<FrameLayout>(R.id.timeAddRoot),
				"translationY",
				0f
			).setDuration(375)
		val animSetGroup = AnimatorSet()
		animSetGroup.playTogether(
			animScaleX,
			animScaleY,
			animRotationX,
			animTranslateY
		)
		animSetGroup.setTarget(findViewById<FrameLayout>(R.id.timeAddRoot))
		animSetGroup.start()
	}

	override fun getLayoutResId(): Int {
		return R.layout.activity_time_add
	}
}
