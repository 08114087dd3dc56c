/*
 * Shows a three-column grid of course types as the first page of a course publishing flow. It
 * preselects a type from a passed-in course detail and reports the choice to the hosting activity
 * over LiveEventBus. initData copies the saved typeId, initLazy requests the list, and when
 * courseTypeResult arrives setUi fills the adapter and marks the selected row. The Next button
 * posts a Bundle with action, page 0 and the type string, while Back posts the plain string
 * "back,0". A separate boolean event hides or shows the Next button.
 */
package com.quanono.yook.module.course.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseDetailEntity
import com.quanono.yook.module.course.entity.CourseTypeEntity
import com.quanono.yook.module.course.ui.adapter.CourseTypeAdapter
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager

import kotlinx.android.synthetic.main.activity_publish_curse_type.*

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * Description：课程类型
 */
class CourseTypeFragment(entity: CourseDetailEntity? = null) : BaseFragment<CourseViewModel>() {

    /**
     * Holds either a plain type id, "0" for the other type chosen by click, or "0|<name>" when
     * restored from a saved detail.
     */
    var typeId: String = ""
    private var mData: CourseDetailEntity? = entity
    var action: String = ""

    private val adapter: CourseTypeAdapter by lazy { CourseTypeAdapter() }

    init {
        // Also kept in the arguments, which the system hands back to the page that it recreates.
        arguments = bundleOf("detail" to Gson().toJson(entity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the constructor value with the copy read from arguments; Gson writes a null
        // entity as "null" and reads that back as null, so mData can still be null here.
        mData = Gson().fromJson(arguments?.getString("detail"), CourseDetailEntity::class.java)
    }

    override fun providerVMClass() = CourseViewModel::class.java

    override fun initView() {
        initTitle()
        initRv()
        click(titleBarBack, publishCourseNextBtn)
    }

    private fun initTitle() {
        titleBarBottomLine.gone()
    }

    private fun initRv() {
        courseTypeRv.gridLayoutManager(3).bindAdapter(adapter)
    }

    override fun initData() {
        initEvent()
        // Only a non-empty saved typeId replaces the empty default, which lets setUi fall back to
        // the first list item.
        mData?.let {
            it.typeId?.let { type ->
                if (type.isNotEmpty()) {
                    typeId = type
                }
            }
        }
    }

    override fun initLazy() {
        super.initLazy()
        showLoadingDialog()
        mViewModel.getMainCourseTypeList()
    }

    override fun startObserve() {
        mViewModel.courseTypeResult.observe(this, Observer {
            dismissLoadingDialog()
            setUi(it)
        })

        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
    }

    private fun setUi(it: List<CourseTypeEntity>) {
        adapter.setNewData(it)

        // With no saved type the first entry wins; for a list [A, B], typeId becomes A's id.
        if (it.isNotEmpty() && typeId.isEmpty())
            typeId = it[0].id

        // A "|" in typeId means a custom "other" type: "0|<name>"
        if (typeId.contains("|")) {
            courseOtherTypeInputRoot.visible()
            for (i in it.indices) {
                // Selects the row whose id is "0" and puts the text after "|" into the input, so
                // "0|Yoga" shows "Yoga".
                if (it[i].id == "0") {
                    adapter.setSelectPosition(i)
                    courseOtherTypeInput.setText(typeId.split("|")[1])
                }
            }
        } else {
            courseOtherTypeInputRoot.gone()
            for (i in it.indices) {
                if (it[i].id == typeId) {
                    adapter.setSelectPosition(i)
                }
            }
        }

        // A click makes that row selected and its id the new typeId; the input appears only for
        // the row named "其他" and is emptied for every other row.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectPosition(position)
            typeId = it[position].id

            if ("其他" == adapter.data[position].courseTypeName) {
                courseOtherTypeInputRoot.visible()
            } else {
                courseOtherTypeInputRoot.gone()
                courseOtherTypeInput.setText("")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun initEvent() {
        // Observing with this fragment ties the subscription to its lifecycle; true hides Next and
        // false shows it.
        LiveEventBus.get("coursePublishEventToFragment", Boolean::class.java).observe(this, Observer {
            if (it) {
                publishCourseNextBtn.gone()
            } else {
                publishCourseNextBtn.visible()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun click(vararg views: View) {
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    titleBarBack -> {
                        action = "back"
                        LiveEventBus.get("coursePublishEventToActivity", String::class.java).post("$action,0")
                    }
                    publishCourseNextBtn -> {
                        // For the other type an empty input stops here with a toast, and nothing
                        // is posted to the activity.
                        if (typeId == "0" || typeId.startsWith("0|")) {
                            if (courseOtherTypeInput.text.toString().isEmpty()) {
                                toast("请输入其他类型")
                                return@subscribe
                            }
                        }

                        action = "next"
                        // The other type is sent as "0|" plus the current input text, replacing
                        // any restored name; every other id is sent unchanged.
                        val typeStr = if (typeId == "0" || typeId.startsWith("0|")) {
                            "0|" + courseOtherTypeInput.text
                        } else {
                            typeId
                        }
                        val bundle = Bundle().apply {
                            putString("action", action)
                            putInt("page", 0)
                            putString("typeId", typeStr)
                        }
                        LiveEventBus.get("coursePublishEventToActivity", Bundle::class.java).post(bundle)
                    }
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.activity_publish_curse_type
}
