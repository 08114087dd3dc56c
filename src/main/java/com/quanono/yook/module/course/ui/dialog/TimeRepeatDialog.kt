/*
 * Shows a bottom-anchored dialog listing an "every day" entry followed by the seven weekdays, and
 * lets the user toggle them under a rule that keeps "every day" and single weekdays mutually
 * exclusive. The constructor builds the eight entries and marks any preselected keys before any
 * view exists. Once the activity is created, the list is bound to the adapter and click handling
 * is attached. Each accepted toggle rebuilds mSelectList from every entry's flag and posts it on
 * the LiveEventBus channel "courseRepeatTime", so listeners always get the whole current
 * selection, not a change. An outside dismiss listener is called when the dialog closes.
 */
package com.quanono.yook.module.course.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.module.course.entity.CourseTimeRepeatEntity
import com.quanono.yook.module.course.ui.adapter.TimeRepeatAdapter
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.linearLayoutVertical
import kotlinx.android.synthetic.main.dialog_repeat_time.view.*

/**
 * @Description 重复时间选则
 */
class TimeRepeatDialog(selectList: List<Int>? = null) : DialogFragment() {

    private val adapter: TimeRepeatAdapter by lazy { TimeRepeatAdapter() }

    // Eight entries in keyValues order, filled by initData and handed to the adapter in initRv.
    private val repeatList = ArrayList<CourseTimeRepeatEntity>()

    // Keys of the selected entries; it decides which clicks are accepted, and empty means any
    // entry may be toggled.
    private var mSelectList: List<Int> = emptyList()

    private var dismissListener: DialogInterface.OnDismissListener? = null

    init {
        initData(selectList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Needs the dialog to exist already, which holds once onCreateView runs; it anchors the
        // window at the bottom with a transparent background.
        dialog!!.window!!.setGravity(Gravity.BOTTOM)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setWindowAnimations(R.style.DialogAnimation)
        return inflater.inflate(R.layout.dialog_repeat_time, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the window span the full width while its height follows the content.
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initRv()
    }

    private fun initRv() {
        with(view!!){
            repeatRv.linearLayoutVertical().bindAdapter(adapter)
            adapter.setNewData(repeatList)
            adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    baseQuickAdapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {

                    // Position 0 is "every day" with key 0.
                    if (i == 0) {
                        if (mSelectList.isEmpty()) {
                            (baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect =
                                !(baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect
                            baseQuickAdapter.notifyDataSetChanged()
                            // Rebuilt from all flags rather than edited, so the posted list stays
                            // in adapter order, e.g. selecting position 5 and then position 2
                            // gives [2, 5].
                            mSelectList = (baseQuickAdapter.data as MutableList<CourseTimeRepeatEntity>).filter { it.isSelect }
                                .map { it.repeatKey }
                            LiveEventBus.get<List<Int>>("courseRepeatTime")
                                .post(mSelectList)
                        } else {
                            // A non-empty list holding 0 can only be [0], because weekdays are
                            // refused while 0 is selected, so this click clears "every day".
                            if (mSelectList.contains(0)) {
                                (baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect =
                                    !(baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect
                                baseQuickAdapter.notifyDataSetChanged()
                                mSelectList = (baseQuickAdapter.data as MutableList<CourseTimeRepeatEntity>).filter { it.isSelect }
                                    .map { it.repeatKey }
                                LiveEventBus.get<List<Int>>("courseRepeatTime")
                                    .post(mSelectList)
                            } else {
                                toast("你已经选了其他，不能选每天")
                            }
                        }
                    } else {
                        // A weekday may be toggled freely unless "every day" is selected.
                        if (mSelectList.isEmpty()) {
                            (baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect =
                                !(baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect
                            baseQuickAdapter.notifyDataSetChanged()
                            mSelectList = (baseQuickAdapter.data as MutableList<CourseTimeRepeatEntity>).filter { it.isSelect }
                                .map { it.repeatKey }
                            LiveEventBus.get<List<Int>>("courseRepeatTime")
                                .post(mSelectList)
                        } else {
                            // Example: with [0], tapping position 3 keeps the selection and shows
                            // a toast naming that weekday; with [2], tapping 3 gives [2, 3].
                            if (mSelectList.contains(0)) {
                                toast("你已经选了每天，已经包含${(baseQuickAdapter.data[i] as CourseTimeRepeatEntity).weekDay}")
                            } else {
                                (baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect =
                                    !(baseQuickAdapter.data[i] as CourseTimeRepeatEntity).isSelect
                                baseQuickAdapter.notifyDataSetChanged()
                                mSelectList = (baseQuickAdapter.data as MutableList<CourseTimeRepeatEntity>).filter { it.isSelect }
                                    .map { it.repeatKey }
                                LiveEventBus.get<List<Int>>("courseRepeatTime")
                                    .post(mSelectList)
                            }
                        }
                    }
                }
            })
        }

    }



    // Runs the base dismissal first, then calls the outside listener, if one was set.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(dialog)
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    private fun initData(selectList: List<Int>?) {
        // Pairs each key with the label at the same index, so entry i has key i.
        for (i in 0..7) {
            val entity = CourseTimeRepeatEntity(
                keyValues[i],
                weekValues[i]
            )
            repeatList.add(entity)
        }

        if (!selectList.isNullOrEmpty()) {
            // Values are used as indexes into repeatList, which works only because each key equals
            // its index; a value outside 0..7 throws.
            for (i in selectList) {
                repeatList[i].isSelect = true
            }
            // keep the selection rules in sync with the preselected days
            mSelectList = repeatList.filter { it.isSelect }.map { it.repeatKey }
        }
    }

    companion object {
        val weekValues = arrayListOf("每天", "周一","周二", "周三", "周四", "周五","周六", "周日")
        /**
         * Each key equals its position, which lets preselected keys be used directly as list
         * indexes.
         */
        private val keyValues = arrayListOf(0, 1,2, 3, 4, 5,6,7)
    }
}
