/*
 * Loads the clock-in items for one day tab through SportViewModel and runs a confirm, locate and
 * submit flow for each item. The tab index from the arguments picks the date sent to getClockList,
 * and the result fills the adapter in setData. The button handler there picks a confirmation
 * message from the item's status, type and userRole. Confirming stores the item in entity and asks
 * LocationHelp for one fix, and onLocSuccess then posts the clock with the coordinates. A success
 * posts a refresh event and reloads the list.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.v3.MessageDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.sport.entity.ClockItemEntity
import com.quanono.yook.module.sport.ui.adapter.ClockListAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.LocationHelp
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration

/**
 * Implements LocationHelp.OnCallbackListener so that location results from locationHelp arrive in
 * onLocSuccess and onLocError.
 */
class ClockListFragment : BaseFragment<SportViewModel>(), LocationHelp.OnCallbackListener {
    private val adapter by lazy { ClockListAdapter() }
    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }
    /**
     * Built from the application context of _mActivity. It is stopped in onDestroy.
     */
    private val locationHelp by lazy { LocationHelp(_mActivity.applicationContext) }
    /**
     * Assigned in clock before the confirmed fix arrives, and read by postClock to build the
     * request.
     */
    lateinit var entity: ClockItemEntity//点击打卡按钮时所在的条目
    /**
     * Starts at 0 and becomes 1 after the first location callback, whether it succeeds or fails.
     * It never returns to 0, and postClock runs only while it is 1.
     */
    var initLoc = 0
    var sportTime = 0//运动时长
    override fun getLayoutResId(): Int {
        return R.layout.fragment_clock_list
    }

    override fun initData() {}
    override fun providerVMClass(): Class<SportViewModel> {
        return SportViewModel::class.java
    }

    companion object {
        private const val TabPosition = "TabPosition"
        private const val TimeTips = "\u8fd0\u52a8\u65f6\u957f\uff1a"
        private const val activityEndTip = "\u786e\u5b9a\u7ed3\u675f\u6d3b\u52a8\u5e76\u6253\u5361\u5417\uff1f"
        private const val activityEndTips = "\u786e\u5b9a\u7ed3\u675f\u6d3b\u52a8\u5e76\u63d0\u9192\u5b66\u5458\u6253\u5361\u5417\uff1f"
        private const val activityStartTip = "\u786e\u5b9a\u5f00\u59cb\u6d3b\u52a8\u5e76\u6253\u5361\u5417\uff1f"
        private const val activityStartTips = "\u786e\u5b9a\u5f00\u59cb\u6d3b\u52a8\u5e76\u63d0\u9192\u5b66\u5458\u6253\u5361\u5417\uff1f"
        private const val courseEndTip = "\u786e\u5b9a\u7ed3\u675f\u6253\u5361\u4e0b\u8bfe\u5417\uff1f"
        private const val courseEndTips = "\u786e\u5b9a\u7ed3\u675f\u8bfe\u7a0b\u5e76\u63d0\u9192\u5b66\u5458\u6253\u5361\u5417\uff1f"
        private const val courseStartTip = "\u786e\u5b9a\u5f00\u59cb\u6253\u5361\u4e0a\u8bfe\u5417\uff1f"
        private const val courseStartTips = "\u786e\u5b9a\u5f00\u59cb\u4e0a\u8bfe\u5e76\u63d0\u9192\u5b66\u5458\u6253\u5361\u5417\uff1f"
        private const val runEndTip = "\u786e\u5b9a\u7ed3\u675f\u8fd0\u52a8\u5e76\u6253\u5361\u5417\uff1f"
        private const val runStartTip = "\u786e\u5b9a\u5f00\u59cb\u8fd0\u52a8\u5e76\u6253\u5361\u5417\uff1f"
    }

    /**
     * Puts the tab index in the arguments under TabPosition, where tabPosition reads it.
     */
    fun newInstance(i: Int) =
        ClockListFragment().apply { arguments = bundleOf(TabPosition to i) }

    override fun initView() {
        initRv()
        click()
        // Registered here, before initLazy calls startLoc, so that the first location result has a
        // listener.
        locationHelp.onCallbackListener = this
    }

    /**
     * Loads the list and starts an initial location. onLocSuccess discards the result of that
     * initial location because initLoc is still 0.
     */
    override fun initLazy() {
        getList()
        locationHelp.startLoc()
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rv).linearLayoutVertical(false)
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
    }

    private fun getList() {
        // The request body has a single "date" entry taken from
        // TimeUtils.getCurrTimeYMD(tabPosition).
        mViewModel.getClockList(
            mapOf(
                Pair(
                    "date",
                    TimeUtils.getCurrTimeYMD(tabPosition)
                )
            )
        )
    }

    override fun startObserve() {
        mViewModel.apply {
            clockListResult.observe(this@ClockListFragment, {
                setData(it)
                // Only tab 0 marks the adapter as today. The flag is set after setData has
                // replaced the data.
                adapter.today = (tabPosition == 0)
            })

            // The success path hides the loading dialog shown at confirmation and posts on the
            // "refresh_sport_date" bus key so that observers of that key can reload. It then
            // fetches this tab's list again.
            clockResult.observe(this@ClockListFragment, {
                toast("打卡成功")
                dismissLoadingDialog()
                LiveEventBus.get<Any>("refresh_sport_date").post("REFRESH_SPORT_DATE")
                getList()
            })

            // General errors show a toast. Clock errors, observed below, show a dialog with a
            // single button instead.
            errorMsg.observe(this@ClockListFragment, {
                ToastyUtil.show(it)
                dismissLoadingDialog()
            })

            clockErrorMsg.observe(this@ClockListFragment, {
                dismissLoadingDialog()
                showErrorTipDialog(it)
            })
        }
    }

    /**
     * 监听
     */
    private fun click(vararg view: View) {
        view.forEach {
            it.clicksThrottleFirst().subscribe {
            }
        }
    }

    /**
     * 设置数据
     */
    private fun setData(data: List<ClockItemEntity>) {
        adapter.setNewData(data)
        // Handles only btnClock. Status "0" means not yet clocked and asks to start, and status
        // "1" means started and asks to end. Any other status or type value shows nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val commType = adapter.data[position] as ClockItemEntity
            when (view.id) {
                R.id.btnClock -> {
                    when (commType.status) {
                        "0" -> {//未打卡，确认已开始打卡
                            when (commType.type) {
                                "1" -> {//点击上课
                                    // A userRole of "1" selects the plain message, and any other
                                    // role selects the variant with the longer text.
                                    showTipDialog(
                                        if (commType.userRole == "1") courseStartTip else courseStartTips,
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                                "2" -> {//点击活动
                                    showTipDialog(
                                        if (commType.userRole == "1") activityStartTip else activityStartTips,
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                                "3" -> {//运动
                                    showTipDialog(
                                        runStartTip,
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                            }
                        }
                        "1" -> {//已打卡，确认打卡结束
                            // Elapsed time since the item's startDate, as formatted by
                            // TimeUtils.getMillisToHour. Each end message puts it after TimeTips,
                            // followed by a newline and the end message.
                            val millisToHour =
                                TimeUtils.getMillisToHour((adapter.data[position] as ClockItemEntity).startDate)
                            when (commType.type) {
                                "1" -> {//点击结束上课
                                    showTipDialog(
                                        if (commType.userRole == "1") "$TimeTips$millisToHour\n$courseEndTip" else "$TimeTips$millisToHour\n$courseEndTips",
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                                "2" -> {//点击结束活动
                                    showTipDialog(
                                        if (commType.userRole == "1") "$TimeTips$millisToHour\n$activityEndTip" else "$TimeTips$millisToHour\n$activityEndTips",
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                                "3" -> {//运动
                                    showTipDialog(
                                        "$TimeTips$millisToHour\n$runEndTip",
                                        adapter.data[position] as ClockItemEntity
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    private fun showErrorTipDialog(title: String) {
        // Passes an empty cancel label.
        MessageDialog.show(_mActivity as AppCompatActivity, "提示", title, "确定", "")
            .setOkButton(OnDialogButtonClickListener { baseDialog, v ->
                false
            })
    }

    private fun showTipDialog(title: String, item: ClockItemEntity) {
        MessageDialog.show(_mActivity as AppCompatActivity, "提示", title, "确定", "取消")
            .setOkButton(OnDialogButtonClickListener { baseDialog, v ->
                showLoadingDialog()
                // No request goes out here. clock only asks for a location, and onLocSuccess sends
                // the request.
                clock(item)
                false
            })
    }

    /**
     * 之前要先定位成功
     */
    private fun clock(entity: ClockItemEntity) {
        // Requests a single fix and records which item it is for. postClock later reads the item
        // from entity.
        locationHelp.startOnlyLoc()
        this.entity = entity
    }

    /**
     * 打卡
     * @param lat 位置
     * @param lng 位置
     */
    private fun postClock(lat: String, lng: String) {
        // All values are strings. clockType and userRole come straight from the item.
        val map = mutableMapOf<String, String>()
        map["clockType"] = entity.type
        map["latitude"] = lat
        map["longitude"] = lng
        map["userRole"] = entity.userRole
        // An item with a null id is sent without commId. For example, an item with id null and
        // type "3" sends only clockType, latitude, longitude and userRole.
        if (entity.id != null) {
            map["commId"] = entity.id.toString()
        }
        mViewModel.getClock(map)
    }

    /**
     * 第一次定位时忽略此次定位
     */
    override fun onLocSuccess(aMapLocation: AMapLocation) {
        val lng = aMapLocation.longitude
        val lat = aMapLocation.latitude
        // Trace: initLazy's startLoc succeeds while initLoc is 0, so the fix is skipped and
        // initLoc becomes 1. A later confirm calls startOnlyLoc, and its success meets initLoc 1
        // and calls postClock.
        if (initLoc == 1) {
            postClock(lat.toString(), lng.toString())
        }
        initLoc = 1
    }

    override fun onLocError(errCode: Int, errMsg: String) {
        // A failed first fix also sets initLoc, so the next fix after a confirmation is still
        // posted. The loading dialog shown at confirmation is closed here because no request will
        // follow.
        initLoc = 1
        dismissLoadingDialog()
        toast("定位失败，无法打卡")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates when the fragment is destroyed, so no callback reaches it
        // afterwards.
        locationHelp.stopLoc()
    }
}
