/*
 * Lets the user pick an activity type from a three-column grid while publishing an activity, then
 * reports the choice to the host screen over LiveEventBus. initData asks the view model for the
 * type list, and the observed result goes to setData, which preselects the first id and tracks
 * taps in typeId. The Next button posts a Bundle with that id on "activityPublishEventToActivity",
 * and the back button posts a string on the same key. The host hides or shows Next by posting a
 * Boolean on "activityPublishEventToFragment".
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.constant.EventConstants
import com.quanono.yook.module.activity.entity.ActivityTypeEntity
import com.quanono.yook.module.activity.ui.adapter.ActivityTypeAdapter
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.view.decoration.HorizontalSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_publish_activity_type.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class ActivityTypeFragment : BaseFragment<ActivityViewModel>() {
    /**
     * Id of the selected type. It stays empty until a non-empty list arrives, and Next does
     * nothing while it is empty.
     */
    var typeId = ""
    var action = ""

    private val adapter: ActivityTypeAdapter by lazy {
        ActivityTypeAdapter()
    }

    override fun providerVMClass(): Class<ActivityViewModel> {
        return ActivityViewModel::class.java
    }

    override fun initView() {
        initTitle()
        click(titleBarBack, publishActivityNextBtn)
        getInitEntity()
    }

    private fun initTitle() {
        titleBarBottomLine.gone()
    }

    override fun initData() {
        initEvent()
        rv.gridLayoutManager(3)
            .bindItemDecoration(HorizontalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        getList()
    }

    override fun startObserve() {
        mViewModel.mainActiveTypeListResult.observe(this, Observer { list ->
            setData(list)
        })

        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            // Any view model error ends the loading dialog and shows the same fixed toast.
            toast("获取类型异常")
        })
    }

    private fun setData(list: List<ActivityTypeEntity>) {
        adapter.setNewData(list)
        if (list.isNotEmpty())
            // Preselecting the first id lets Next work without any tap.
            typeId = list[0].id
        // The listener is set again for each new list and captures it, so position indexes the
        // list that was just given to the adapter.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectPosition = position
            adapter.notifyDataSetChanged()
            typeId = list[position].id
            // "其他" reveals the free-text type input
            if (adapter.data[position].activeTypeName == "其他")
                llOtherType.visible()
            else {
                llOtherType.gone()
                // Clearing the text matters because saveData appends any non-empty free text to
                // the id.
                etOtherType.setText("")
            }

        }
    }

    private fun getList() {
        mViewModel.getMainActiveTypeList()
    }

    private fun initEvent() {
        LiveEventBus.get<Boolean>("activityPublishEventToFragment", Boolean::class.java)
            .observe(this, Observer {
                if (it)
                    publishActivityNextBtn.gone()
                else
                    publishActivityNextBtn.visible()
            })
    }

    private fun click(vararg views: View) {
        for (v: View in views) {
            // Each view gets its own throttled click subscription, and the when picks the branch
            // by view identity.
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    titleBarBack -> {
                        action = "back"
                        // Posts the plain string "back,0", which shares this key with the Bundle
                        // posted by saveData.
                        LiveEventBus.get<String>("activityPublishEventToActivity", String::class.java)
                            .post("$action,0")

                    }
                    publishActivityNextBtn -> {
                        if (typeId.isNotEmpty())
                            saveData()
                    }
                }
            }
        }
    }

    fun saveData() {
        val otherType = etOtherType.text.toString()
        val bundle = Bundle()
        if (otherType.isNotEmpty())
            // For example, typeId "5" with the text "hiking" gives "5|hiking".
            bundle.putString("typeId", "$typeId|$otherType")
        else bundle.putString("typeId", typeId)
        bundle.putInt("type", 0)
        LiveEventBus.get<Bundle>(
            "activityPublishEventToActivity",
            Bundle::class.java
        ).post(bundle)
    }

    /**
     * 监听 SearchUser 事件（暂不处理）
     */
    private fun getInitEntity() {
        LiveEventBus.get(EventConstants.ACTIVE_INIT_ENTITY, Bundle::class.java).observe(this, Observer {
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_activity_type
    }


}
