/*
 * Shows the user's certificates in a two-column list with pull-to-refresh and load-more, asking
 * MineViewModel for ten items per page. initData loads page 1, and the certificateList observer
 * passes each result to setData. setData replaces the list on page 1 and appends on later pages.
 * The page field is shared by refresh, load-more, the LiveEventBus reload and both observers, so
 * each result is read against whatever page holds when it arrives.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.module.mine.ui.adapter.MyCertificateAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * Description: 我的证照
 */
class MyCertificateActivity : BaseActivity<MineViewModel>(),
    OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private val adapter by lazy { MyCertificateAdapter() }
    private var page = 1
    /**
     * Set from each response and read by onLoadMoreRequested to choose between fetching the next
     * page and ending load-more.
     */
    private var isNext = false
    /**
     * Inflated once, on first empty result, against the refresh layout's parent for layout params
     * but not attached; the adapter adds it as its empty view.
     */
    private val noDataView: View by lazy {
        val dataView = layoutInflater.inflate(R.layout.view_empty, findViewById<SmartRefreshLayout>(R.id.refreshLayout).parent as ViewGroup, false)
        dataView
    }

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_certificate

    override fun initView() {
        //设置智能刷新控件
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)

        initRv()
        //btnRelease
        click(findViewById<RelativeLayout>(R.id.btnRelease))

        // Any post on this key reloads from page 1 while the activity is at least started.
        LiveEventBus.get<Any>("certificateListReFresh")
            .observe(this, {
                page = 1
                getList(page)
            })
    }

    override fun initData() {
        getList(page)
    }

    private fun initRv() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.gridLayoutManager(2)
            .bindItemDecoration(VerticalSpaceItemDecoration(0f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.rv))
    }

    fun getList(page: Int) {
        mViewModel.getCertificateList(mapOf("page" to "$page", "size" to "10"))
    }

    override fun startObserve() {
        mViewModel.certificateList.observe(this, {
            it?.let {
                // Worked example: pageNo 2 × pageSize 10 = 20 < count 25 gives true; pageNo 3
                // gives 30, so false.
                isNext = (it.pageNo * it.pageSize) < it.count
                setData(it.list)
            }
        })
        mViewModel.errorMsg.observe(this, {
            ToastyUtil.show(it)
            dismissLoadingDialog()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            // Only a failed load-more steps page back, so the next attempt asks for the same page
            // again; a failed refresh leaves page at 1.
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
        })
    }

    /**
     * Each view gets a throttled click stream, and the handler finds the action by comparing the
     * clicked view with the looked-up button.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    //发布证照
                    findViewById<RelativeLayout>(R.id.btnRelease) -> {
                        ARouterUtil.startActivity(
                            "/certificate/releaseCertificate"
                        )
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(page)
    }

    override fun onLoadMoreRequested() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // When isNext is false, loadMoreEnd marks the list finished and page is not advanced.
        if (isNext) {
            page++
            getList(page)
        } else {
            adapter.loadMoreEnd()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<CertificateEntity>) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        data.let { list ->
            if (list.isEmpty() && page == 1) {
                adapter.replaceData(arrayListOf())
                adapter.setEmptyView(noDataView)
            } else {
                if (page == 1) {
                    adapter.setNewData(list)
                    // Turns off load-more when the first page does not fill the screen.
                    adapter.disableLoadMoreIfNotFullPage()
                } else {
                    adapter.addData(list)
                }
            }
        }
        adapter.loadMoreComplete()
        // Reattached on every result; the id is read from adapter.data at click time, so it
        // matches the current list.
        adapter.setOnItemClickListener { _, _, posi ->
            ARouterUtil.startParameterActivity(
                "/certificate/certificateDetail",
                "certificateId",
                adapter.data[posi].id
            )
        }
    }
}
