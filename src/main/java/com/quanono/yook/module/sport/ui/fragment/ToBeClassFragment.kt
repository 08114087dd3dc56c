/*
 * Shows a paged list of ToBeClassEntity rows loaded through SportViewModel, where pull-to-refresh
 * resets to page 1 and load-more moves to the next page while isNext allows it. getList sends the
 * current page, teachingListResult computes isNext and passes the rows to setData, and setData
 * either replaces or appends them. Row buttons open a chat route, confirm a cancel or clock
 * request in a MaterialDialog, or fetch a clock place. Successful cancel and clock calls reset
 * page to 1 and reload. selectedOrderId is written on each row tap and read later when the cancel
 * dialog is confirmed.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.sport.entity.ToBeClassEntity
import com.quanono.yook.module.sport.ui.adapter.ToBeClassAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

class ToBeClassFragment : BaseFragment<SportViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    override fun providerVMClass(): Class<SportViewModel>? = SportViewModel::class.java

    companion object {
        private const val TabPosition = "TabPosition"

        private const val forgetClockTip = "请在预约的时间内完成打卡，若您未打卡，学员可以投诉教练未出现并直接退款。"
        private const val cancelTip = "确定取消课程并退款吗？"
        private const val cancelOK = "取消成功"
    }

    // Read from arguments under the TabPosition key; falls back to 0 when no arguments were set.
    private val tabPosition by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    private val adapter: ToBeClassAdapter by lazy { ToBeClassAdapter() }
    //当前页码
    private var page = 1
    //还有更多页
    private var isNext = true
    private var orderType = ""
    private var selectedOrderId = ""

    // Inflated against refreshLayout's parent without attaching it, so it must first be touched
    // after the layout exists; setEmptyView then adds it.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10F))
            .bindAdapter(adapter)
        // Load-more callbacks arrive in onLoadMoreRequested when rv scrolls near the end.
        adapter.setOnLoadMoreListener(this, rv)
    }

    // The first page is requested here rather than in initData, which is empty.
    override fun initLazy() {
        getList()
    }

    override fun initData() {}

    private fun getList() {
        // Page and size are sent as strings, and the size is fixed at 10 rows.
        mViewModel.getTeachingList(mapOf("page" to "$page", "size" to "10"))
    }

    override fun startObserve() {
        with(mViewModel) {
            teachingListResult.observe(this@ToBeClassFragment, Observer {
                // For example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so there is more.
                // pageNo 3 gives 30 < 25, which is false, so the next load-more ends the list.
                isNext = (it.pageNo * it.pageSize) < it.count

                setData(it.list)
            })
            errorMsg.observe(this@ToBeClassFragment, Observer {
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                // The page is rolled back only for a failed load-more, so a retry asks for the
                // same page. For example, a failed page 3 becomes 2 and is incremented back to 3.
                // A failed refresh leaves page at 1.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
                toast(it)
            })
            forgetClockResult.observe(this@ToBeClassFragment, Observer {
                dismissLoadingDialog()
                toast("补卡成功")
                // Resetting to 1 makes setData replace the rows instead of appending them.
                page = 1
                getList()
            })
            cancelOrderResult.observe(this@ToBeClassFragment, Observer {
                dismissLoadingDialog()
                showNoticeDialog("取消成功")
                page = 1
                getList()
            })
            clockPlaceResult.observe(this@ToBeClassFragment, Observer {
                dismissLoadingDialog()
                // The clock place address is shown as the dialog message.
                showNoticeDialog(it.address)
            })
        }
    }


    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // isNext comes from the last list response, so before any response it is still true.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<ToBeClassEntity>) {
        // Ends the refresh animation after a 200 ms delay, whether or not the data is empty.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(ArrayList())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Turns load-more off when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Runs after every result so the load-more footer leaves its loading state.
        adapter.loadMoreComplete()
        // The listener is set again on each result. It reads adapter.data when tapped, so it
        // always sees the current rows.
        adapter.setOnItemChildClickListener { _, view, position ->
            val id = adapter.data[position].id
            val status = adapter.data[position].status
            val type = adapter.data[position].type
            val isClock = adapter.data[position].isClock

            // Kept in a field because the confirm dialog reads it later in cancelOrder; it is
            // empty when the tapped row has no orderId.
            selectedOrderId = adapter.data[position].orderId ?: ""
            when (view.id) {
                R.id.btn1 -> {
                    val bundle = Bundle().apply {
                        putString(
                            "conversationId",
                            adapter.data[position].userId
                        )
                        putInt("chatType", 1)
                    }
                    // Opens the chat route with the row's userId as conversationId and chatType 1.
                    ARouterUtil.startParamsActivity("/msg/chat", bundle)
                }
                R.id.btn2 -> {
                    showTipDialog(id, cancelTip, 0)
                }
                R.id.btn3 -> {
                    // Status "3" shows the clock dialog only when isClock is not "0" and otherwise
                    // does nothing. Any other status requests the clock place with the row id and
                    // type.
                    if (status == "3") {
                        if (isClock != "0") {
                            showTipDialog(id, forgetClockTip, 1)
                        }
                    } else {
                        showLoadingDialog()
                        mViewModel.getClockPlace(mapOf("id" to id, "type" to type))
                    }
                }
                else -> {
                }
            }
        }
    }


    // type：0 取消订单，1 补卡
    private fun showTipDialog(orderId: String, title: String = "", type: Int) {
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = title)
            // With cancelable false, only the buttons close the dialog.
            cancelable(false)
            positiveButton(text = "确定") {
                when (type) {
                    0 -> {
                        // The order id comes from the field set at tap time, and the row id is
                        // passed as the fallback.
                        cancelOrder(selectedOrderId, orderId)
                    }
                    1 -> {
                        forgetClockOrder(orderId)
                    }
                    else -> {
                    }
                }
            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }
    }

    private fun showNoticeDialog(title: String = "") {
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = title)
            cancelable(false)
            positiveButton(text = "知道了") {

            }
        }
    }

    // Exactly one key is sent. For example, s "A1" sends orderId=A1, while an empty s sends yyId
    // with the row id.
    private fun cancelOrder(s: String, yyId: String) {
        var map = mutableMapOf<String, String>()
        if (s.isEmpty()) {
            map.put("yyId", yyId)
        } else {
            map.put("orderId", s)
        }
        mViewModel.postCancelOrder(map)
    }

    private fun forgetClockOrder(s: String) {
        var map = mutableMapOf<String, String>()
        map.apply {
            this["id"] = s
            // The type is always "1" for this request.
            this["type"] = "1"
        }
        mViewModel.forgetClock(map)
    }


    // Stores position under the TabPosition key, which the lazy tabPosition reads back later.
    fun newInstance(position: Int): ToBeClassFragment {
        val args = Bundle().apply {
            putInt(TabPosition, position)
        }
        val fragment = ToBeClassFragment()
        fragment.arguments = args
        return fragment
    }
}
