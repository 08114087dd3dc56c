/*
 * Shows a paged list of the user's own activities for one status tab, with row actions to edit,
 * view statistics, take offline, delete or open real-name verification. The tab index comes from
 * the arguments bundle and is sent as activeStatus in every list request. getList asks the view
 * model for the current page; startObserve receives the result, works out whether another page
 * exists, and setData replaces or appends rows depending on page. Delete and take-offline results
 * post on "refresh_my_active_list", which initLazy observes to reload page one, and errors undo a
 * load-more page increment.
 */
package com.quanono.yook.module.activity.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.activity.entity.ActiveItemEntity
import com.quanono.yook.module.activity.ui.adapter.MyActiveAdapter
import com.quanono.yook.module.activity.vm.ActivityViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class MyActivityReleaseFragment : BaseFragment<ActivityViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    companion object {
        private const val TabPosition = "TabPosition"
        private const val TIP_OFF_SHELF = "确定下架该活动吗"
        private const val TIP_DEL = "确定删除该活动吗"
    }

    /**
     * Read once on first use; with no arguments or no stored key the tab is 0.
     */
    private val tabPosition: Int by lazy {
        arguments?.getInt(TabPosition, 0) ?: 0
    }

    private val adapter: MyActiveAdapter by lazy {
        MyActiveAdapter()
    }
    /**
     * One-based number of the page last requested: refresh and the bus event reset it to 1, load
     * more raises it, and a failed load more lowers it again.
     */
    private var page = 1

    /**
     * Recomputed from every list result and read by onLoadMoreRequested to decide between fetching
     * and ending load more.
     */
    private var isNext: Boolean = true

    /**
     * Inflated against the refresh layout's parent only for layout params and not attached, so it
     * needs the fragment view to exist when first used.
     */
    private val noDataView: View by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)).parent as ViewGroup,
            false
        )
    }


    override fun providerVMClass(): Class<ActivityViewModel>? {
        return ActivityViewModel::class.java
    }

    override fun initView() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        view!!.findViewById<RecyclerView>(R.id.rv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(
            this as BaseQuickAdapter.RequestLoadMoreListener?,
            view!!.findViewById(R.id.rv)
        )

    }

    override fun initData() {

        // A realNameSuccess event reloads the first page through the same path as pull-to-refresh.
        LiveEventBus.get<String>("realNameSuccess").observe(this, Observer {
            onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        })
    }

    override fun initLazy() {
        getList()
        adapter.type = tabPosition

        LiveEventBus.get<String>("refresh_my_active_list").observe(
            this@MyActivityReleaseFragment,
            Observer {
                // Resetting to page 1 makes setData replace the list instead of appending to it.
                page = 1
                getList()
            })
    }

    override fun startObserve() {
        mViewModel.myActiveListResult.observe(this@MyActivityReleaseFragment, Observer {
            // With pageNo 2, pageSize 10 and count 25, 20 < 25 so more rows exist; at pageNo 3, 30
            // < 25 is false and the next load more ends the list.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        })
        mViewModel.errorMsg.observe(this@MyActivityReleaseFragment, Observer {
            ToastyUtil.show(it)
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
            // The page is rolled back only when the failure came from load more: a failed request
            // for page 3 sets page to 2, so the next scroll asks for page 3 again.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            dismissLoadingDialog()
        })
        mViewModel.delActiveResult.observe(this@MyActivityReleaseFragment, Observer {
            dismissLoadingDialog()
            // The bus key is shared, so every fragment observing it reloads its first page, and
            // the loading dialog opened in showTipDialog is closed first.
            LiveEventBus.get<String>("refresh_my_active_list").post("REFRESH_MY_ACTIVE_LIST")
            ToastyUtil.show("删除成功")
        })
        mViewModel.lowerActiveResult.observe(this@MyActivityReleaseFragment, Observer {
            dismissLoadingDialog()
            LiveEventBus.get<String>("refresh_my_active_list").post("REFRESH_MY_ACTIVE_LIST")
            ToastyUtil.show("下架成功")
        })
    }

    private fun getList() {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        // The page size is fixed at 10 here, while isNext uses the pageSize the server returns.
        map["size"] = "10"
        map["activeStatus"] = tabPosition.toString()
        mViewModel.getMyActiveList(map)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sport_collect
    }

    /**
     * Called on an existing instance, it builds a separate fragment whose arguments carry the tab
     * index read by tabPosition.
     */
    fun newInstance(index: Int): MyActivityReleaseFragment {
        val fragment = MyActivityReleaseFragment()
        val bundle = bundleOf(TabPosition to index)
        fragment.arguments = bundle
        return fragment
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // When no more rows exist, loadMoreEnd stops the adapter from asking again and page stays
        // as it is.
        if (isNext) {
            page++
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<ActiveItemEntity>) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(mutableListOf())
            adapter.setEmptyView(noDataView)
        } else if (page == 1) {
            // After a first page that is not empty, load more is turned off when the rows do not
            // fill the screen.
            adapter.setNewData(data)
            adapter.disableLoadMoreIfNotFullPage()
        } else {
            adapter.addData(data)
        }
        // Ends the adapter's loading state in all three branches, so a later scroll can request
        // again.
        adapter.loadMoreComplete()

        // Listeners are set again on each result. Only tab 2 opens the detail screen, passing the
        // row id and an empty PASSWORD.
        adapter.setOnItemClickListener { adapter, view, position ->
            when (tabPosition) {
                2 -> {
                    val bundle = Bundle()
                    bundle.run {
                        putString("ID", this@MyActivityReleaseFragment.adapter.data[position].id)
                        putString("PASSWORD", "")
                    }
                    ARouterUtil.startParamsActivity(
                        "/activity/activeDetail",
                        bundle
                    )
                }
            }


        }
        // btn1 and btn4 both open the publish screen with the row id; btn3 asks to take the
        // activity offline (type 0) and btn5 asks to delete it (type 1).
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn1 -> {
                    toPublishActive(this@MyActivityReleaseFragment.adapter.data[position].id)
                }
                R.id.btn2 -> {
                    ARouterUtil.startParameterActivity(
                        "/activity/activeStatistics",
                        "activeId",
                        this@MyActivityReleaseFragment.adapter.data[position].id
                    )
                }
                R.id.btn3 -> {
                    showTipDialog(this@MyActivityReleaseFragment.adapter.data[position].id, TIP_OFF_SHELF, 0)
                }
                R.id.btn4 -> {
                    toPublishActive(this@MyActivityReleaseFragment.adapter.data[position].id)
                }
                R.id.btn5 -> {
                    showTipDialog(this@MyActivityReleaseFragment.adapter.data[position].id, TIP_DEL, 1)
                }
                R.id.btn6 -> {
                    // Real-name verification opens only for rows not yet authenticated; other rows
                    // ignore the tap.
                    if (!this@MyActivityReleaseFragment.adapter.data[position].is_authentication) {
                        ARouterUtil.startActivity("/mine/real-name")
                    }
                }
            }
        }


    }

    private fun toPublishActive(activeId: String) {
        ARouterUtil.startParameterActivity(
            "/activity/publishActivity",
            "ID", activeId
        )
    }

    /**
     * Confirmation dialog that cannot be dismissed by tapping outside; the loading dialog it opens
     * is closed by the result or error observers in startObserve.
     */
    private fun showTipDialog(activeId: String, tip: String, type: Int) {
        MaterialDialog(_mActivity).show {
            title(text = "提示")
            message(text = tip)
            cancelable(false)
            positiveButton(text = "确定") {
                showLoadingDialog()
                when (type) {
                    0 -> {
                        mViewModel.getLowerMyActive(mapOf("id" to activeId))
                    }
                    1 -> {
                        mViewModel.getDelActive(mapOf("id" to activeId))
                    }
                    else -> {
                        // An unknown type sends no request, so the loading dialog is closed at
                        // once.
                        dismissLoadingDialog()
                    }
                }


            }
            negativeButton(text = "取消") {
                it.dismiss()
            }
        }

    }

}
