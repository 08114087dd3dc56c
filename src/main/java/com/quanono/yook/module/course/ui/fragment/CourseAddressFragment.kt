/*
 * Edits the check-in settings of a course: one check-in radius picked from fixed steps, and a list
 * of check-in places, each with its own requirement. The course detail and the save flag come in
 * through the constructor, go into the arguments as JSON and are read back in onCreate. initView
 * builds the title bar, the radius picker and the list, and then initData fills them from the
 * detail. Throttled clicks report to the host activity on the "coursePublishEventToActivity" bus
 * channel. New places come back from a map screen through onActivityResult.
 */
package com.quanono.yook.module.course.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.ui.adapter.RequireAddressAdapter
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

import kotlinx.android.synthetic.main.activity_publish_course_address.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * A null mData means a new course, so the radius shows the 60 m default; a detail means editing. A
 * false isNeedSave hides the Save button.
 */
class CourseAddressFragment(
    private var mData: CourseDetailEntity? = null,
    private var isNeedSave: Boolean = true
) : BaseFragment<CourseViewModel>() {

    /**
     * Only ever written in the click handler, just before it is put into the outgoing message.
     */
    private var action = ""
    /**
     * Set in initRangePicker, which initView calls, so it exists before any click can open it.
     */
    private lateinit var pickerRange: OptionsPickerView<String>
    /**
     * Deletes remove rows from this list, not from adapter.data, and then notify the adapter.
     */
    private var addressList = mutableListOf<CourseAddressRequireEntity>()
    private val adapter: RequireAddressAdapter by lazy { RequireAddressAdapter() }
    /**
     * Radius in metres. A positive remote value or a picker choice replaces it, and 0 blocks the
     * next step.
     */
    private var range = 60

    companion object {
        /**
         * Picker indexes map into this list, so index 2 gives 60.
         */
        private val rangeList = arrayListOf(20, 40, 60, 80, 100)

        /**
         * The map screen has to return this result code along with request code 10082, or the
         * place is ignored.
         */
        const val ADDRESS_RESULT_CODE = 10081
    }

    init {
        // Also kept in the arguments, which the system hands back to the page that it recreates.
        arguments = bundleOf("detail" to Gson().toJson(mData), "isNeedSave" to isNeedSave)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gson turns a null detail into the text "null", and reading that text back gives null
        // again.
        mData = Gson().fromJson(arguments?.getString("detail"), CourseDetailEntity::class.java)
        // If the key is missing, the flag falls back to true, so Save stays visible.
        isNeedSave = arguments?.getBoolean("isNeedSave", true) ?: true
    }

    override fun providerVMClass(): Class<CourseViewModel> = CourseViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_publish_course_address

    override fun initView() {
        initTitle()
        initRangePicker()
        initRv()
        click(
            titleBarBack,
            publishCourseNextBtn,
            titleBarRightText,
            publishCourseClockAddAddressRoot,
            publishCourseClockInRangeRoot
        )
    }

    private fun initRv() {
        publishCourseAddressRv.linearLayoutVertical().bindItemDecoration(
            VerticalSpaceItemDecoration(1f)
        ).bindAdapter(adapter)

        // The same position is used to read the row and to remove it from addressList.
        adapter.setOnItemChildClickListener { _, view, position ->
            val data = adapter.data[position]
            when (view.id) {
                R.id.itemRequireBtnDel -> {
                    // The dialog can't be cancelled, so a row is removed only when the user taps
                    // the positive button.
                    MaterialDialog(_mActivity).show {
                        title(text = "提示")
                        message(text = "真的要删除该打卡地点吗")
                        cancelable(false)
                        positiveButton(text = "确定") {
                            addressList.removeAt(position)
                            adapter.notifyDataSetChanged()
                        }
                        negativeButton(text = "取消") { it.dismiss() }
                    }
                }
            }
        }
    }

    private fun initTitle() {
        titleBarBottomLine.gone()
        titleBarRightText.text = "保存"
        titleBarRightText.setTextColor(getCol(R.color.white))
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(_mActivity.dp2px(4))
            .setSolidColor(getCol(R.color.colorPrimary))
            .build()
        titleBarRightText.background = drawable
        // The button is still styled first; the flag only hides it.
        if (!isNeedSave) titleBarRightText.gone()
    }

    private fun initRangePicker() {
        pickerRange = OptionsPickerBuilder(
            _mActivity,
            OnOptionsSelectListener { options1, _, _, _ ->
                publishCourseClockInRange.text = "${rangeList[options1]}米"
                range = rangeList[options1]
            })
            .setCancelColor(getCol(R.color.minor_text))
            .setSubmitColor(getCol(R.color.colorPrimary))
            .isCenterLabel(false)
            .build<String>().apply {
                val list = mutableListOf<String>()
                // Builds the labels "20米" to "100米" in rangeList order.
                rangeList.forEachIndexed { _, item ->
                    list.add("${item}米")
                }
                setNPicker(list, null, null)
                // The picker starts on 20 m; the radius click moves it to the current value before
                // showing it.
                setSelectOptions(0)
            }
    }

    override fun initData() {
        // The observer follows the fragment's lifecycle, so it stops once the fragment is
        // destroyed.
        initEvent()
        //是编辑
        if (mData != null) {
            //范围
            val rangeRemote = mData!!.range
            // A null or non-positive remote radius leaves the 60 m default in place.
            if (rangeRemote != null && rangeRemote > 0) {
                range = rangeRemote
                publishCourseClockInRange.text = "${range}米"
            }
            //定位+要求
            val courseFieldList = mData!!.courseFieldList
            if (!courseFieldList.isNullOrEmpty()) {
                // toMutableList copies the list, so adds and deletes here never touch the detail's
                // own list.
                addressList = courseFieldList.toMutableList()
                adapter.setNewData(addressList)
            }
        } else {
            // Matches the default value of range.
            publishCourseClockInRange.text = "60米"
        }
    }

    private fun initEvent() {
        LiveEventBus.get("coursePublishEventToFragment", Boolean::class.java)
            .observe(this, Observer {
                // The host sends true to hide the next-step button and false to show it.
                if (it) {
                    publishCourseNextBtn.gone()
                } else {
                    publishCourseNextBtn.visible()
                }
            })
    }

    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst()
                .subscribe {
                    when {
                        //返回键
                        v == titleBarBack -> {
                            // Back sends the plain string "back,3"; 3 is the same page number the
                            // bundles send under "page".
                            action = "back"
                            LiveEventBus.get(
                                "coursePublishEventToActivity",
                                String::class.java
                            )
                                .post("$action,3")
                        }

                        //下一步
                        v == publishCourseNextBtn -> {
                            // Guards the case where range is 0; the picker itself only offers
                            // positive steps.
                            if (range == 0) {
                                toast("请选择打卡范围")
                                return@subscribe
                            }
                            // Next step needs at least one place, but Save below does not.
                            if (addressList.isEmpty()) {
                                toast("选添加打卡地址")
                            } else {
                                action = "next"
                                val bundle = Bundle().apply {
                                    putString("action", action)
                                    putInt("page", 3)
                                    putInt("range", range)
                                    putString("addressList", Gson().toJson(addressList))
                                }
                                LiveEventBus.get(
                                    "coursePublishEventToActivity",
                                    Bundle::class.java
                                )
                                    .post(bundle)
                            }
                        }

                        //保存修改
                        v == titleBarRightText -> {
                            // An empty list is sent as an empty string, not as a JSON array.
                            val jsonStr = if (addressList.isNullOrEmpty()) {
                                ""
                            } else {
                                Gson().toJson(addressList)
                            }
                            action = "save"
                            val bundle = Bundle().apply {
                                putString("action", action)
                                putInt("page", 3)
                                putInt("range", range)
                                putString("addressList", jsonStr)
                            }
                            LiveEventBus.get(
                                "coursePublishEventToActivity",
                                Bundle::class.java
                            )
                                .post(bundle)
                        }

                        //打卡范围
                        v == publishCourseClockInRangeRoot -> {
                            // indexOf gives -1 for a remote radius outside the steps, such as 50,
                            // and then the picker keeps its earlier selection.
                            val index = rangeList.indexOf(range)
                            if (index >= 0) pickerRange.setSelectOptions(index)
                            pickerRange.show()
                        }

                        //打卡地址添加
                        v == publishCourseClockAddAddressRoot -> {
                            // The request code 10082 is checked again in onActivityResult.
                            ARouterUtil.startActivity(
                                _mActivity,
                                "/course/publish/address/map",
                                10082
                            )
                        }
                    }
                }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match and an intent must be present; any other result is ignored.
        if (resultCode == ADDRESS_RESULT_CODE && requestCode == 10082 && data != null) {
            // The !! throws if the returned intent has no extras.
            data.extras!!.let {
                // Missing keys give 0.0 for coordinates and an empty string for text.
                val lat = it.getDouble("lat", 0.0)
                val lng = it.getDouble("lng", 0.0)
                val title = it.getString("title", "")
                val address = it.getString("address", "")
                val require = it.getString("require", "")
                // Each returned place goes to the end of the list, with no check for a duplicate
                // place.
                addressList.add(
                    CourseAddressRequireEntity(
                        id = "",
                        latitude = lat,
                        longitude = lng,
                        fieldName = title,
                        address = address,
                        demand = require
                    )
                )
                // Hands the list to the adapter again so the new row appears.
                adapter.setNewData(addressList)
            }
        }
    }
}
