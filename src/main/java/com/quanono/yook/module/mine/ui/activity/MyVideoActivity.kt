/*
 * Lists the user's own videos ten per page through MineViewModel. Pull-to-refresh and the
 * adapter's load-more both drive the shared page and isNext fields. Every request goes through
 * getList. Results arrive on videoListResult and go to setData, which replaces the list for page 1
 * or appends to it; errors arrive on errorMsg and roll a load-more page back. A "videoListReFresh"
 * event restarts from page 1, and tapping an item opens its video detail.
 */
package com.quanono.yook.module.mine.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.VideoListEntity
import com.quanono.yook.module.mine.ui.adapter.MyVideoAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 *Description:我的视频
 **/
class MyVideoActivity : BaseActivity<MineViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: MyVideoAdapter by lazy { MyVideoAdapter() }
    /**
     * Recomputed from each result. When it is false, the next load-more request ends loading
     * instead of fetching.
     */
    private var isNext = true
    /**
     * This is the 1-based page last requested. It is incremented before a load-more request and
     * decremented again if that request fails.
     */
    private var page = 1
    /**
     * Inflated against the refresh layout's parent only for layout params, with attachToRoot
     * false. setEmptyView attaches it later.
     */
    private val noDataView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup,
            false
        )
    }

    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initRv()
        click(findViewById<RelativeLayout>(R.id.btnRelease))
        LiveEventBus.get<Any>("videoListReFresh").observe(this, {
            page = 1
            getList(page)
        })
    }

    override fun initData() {
        getList(page)
    }

    /**
     * Sends the page and a fixed size of 10, both as string values.
     */
    private fun getList(long: Int) {
        val req =
            mapOf(
                "page" to long.toString(),
                "size" to "10"
            )
        mViewModel.getMyVideoList(req)
    }

    override fun startObserve() {
        mViewModel.run {
            videoListResult.observe(this@MyVideoActivity, {
                if (it != null) {
                    // More pages remain while the items covered so far are fewer than count. For
                    // example, pageNo 2, pageSize 10 and count 25 give 20 < 25, so isNext is true;
                    // with count 20 it is false.
                    isNext = it.pageNo * it.pageSize < it.count
                    setData(it.list)
                }
            })

            errorMsg.observe(this@MyVideoActivity, {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                // Only a failed load-more rolls page back, so the next load-more retries the same
                // page. A failed refresh stays on page 1.
                if (page > 1) {
                    page--
                    adapter.loadMoreFail()
                }
            })
        }
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv)
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        // Load-more fires when rv scrolls to the adapter's end, and it calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, findViewById(R.id.rv))
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst()
                .subscribe {
                    when (v) {
                        //发布视频
                        findViewById<RelativeLayout>(R.id.btnRelease) -> {
                            ARouterUtil.startActivity("/certificate/releaseLongVideo")
                        }
                    }
                }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_my_video
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(page)
    }

    override fun onLoadMoreRequested() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // When isNext is false, no request goes out and the adapter shows its end state.
        if (isNext) {
            page++
            getList(page)
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<VideoListEntity>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty first page clears the list and shows noDataView.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                // A first page replaces the data. disableLoadMoreIfNotFullPage then turns off
                // load-more if the items do not fill the list.
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Called for every result so the adapter leaves its loading state, even after a page-1
        // load.
        adapter.loadMoreComplete()
        // The listener is set again on each result. It reads the id at the clicked position from
        // the current data and sends dynamicType "2" to the detail route.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            bundle.putString(
                "dynamicId",
                this.adapter.data[position].id
            )
            bundle.putString("dynamicType", "2")
            ARouterUtil.startParamsActivity("/home/dynamic/detail/video", bundle)
        }
    }
}
