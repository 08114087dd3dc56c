/*
 * Shows a paged list of users matching a search text for one tab, with pull-to-refresh and
 * load-more. The search text arrives over two event-bus keys: one only stores it, the other also
 * starts a new search from page 1. getList sends page, text, size and tab type to the view model.
 * Results come back through searchAllResult into setData, and errors come back through comErrMsg.
 * Both share the page counter and the isNext flag, which decide whether the next load-more asks
 * for another page.
 */
package com.quanono.yook.module.commonVm.ui.fragment

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.ui.adapter.SearchUserAdapter
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

class SearchUserFragment : BaseFragment<CommonViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    // Falls back to 0 when no arguments were set, and is sent as the "type" field of each request.
    private val tabPosition: Int by lazy {
        arguments?.getInt(TabPosition) ?: 0
    }
    private val adapter: SearchUserAdapter by lazy { SearchUserAdapter() }

    private var page = 1
    // Recomputed from every result, and checked before each load-more request.
    private var isNext = true
    private var content = ""
    override fun providerVMClass(): Class<CommonViewModel> = CommonViewModel::class.java
    companion object {
        private const val TabPosition = "TabPosition"
    }

    fun newInstance(sportType: Int): SearchUserFragment {
        val fragment = SearchUserFragment()
        // The value is stored under the TabPosition key, where tabPosition reads it back later.
        fragment.arguments = bundleOf(TabPosition to sportType)
        return fragment
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
        // Only stores the text, so the next refresh or load-more searches with it.
        LiveEventBus.get("SearchContent", String::class.java).observe(this) {
            if (it != null) {
                content = it
            }
        }
        // Starts a fresh search: page is reset to 1 so setData replaces the list instead of
        // appending to it.
        LiveEventBus.get("SearchUser", String::class.java).observe(this) {
            if (it != null) {
                showLoadingDialog()
                content = it
                page=1
                getList()
            }
        }
    }

    override fun initData() {
    }

    override fun startObserve() {
        mViewModel.searchAllResult.observe(this, {
            dismissLoadingDialog()
            // Counts the items served so far, e.g. pageNo 2 × pageSize 10 = 20; with count 25,
            // isNext is true, and with count 20 it is false.
            val totalPage = it.pageNo * it.pageSize
            isNext = totalPage < it.count
            setData(it.list)
        })
        mViewModel.comErrMsg.observe(this, {
            dismissLoadingDialog()
            refreshLayout.finishRefresh(false)
            if (adapter.isLoading) {
                // Rolls back the increment from onLoadMoreRequested, so a retry asks for the same
                // page, and page never drops below 1.
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            it?.run {
                toast(it)
            }
        })
    }

    private fun getList() {
        mViewModel.getSearchAll(
            mapOf(
                "page" to page.toString(),
                "content" to content,
                "size" to "10",
                "type" to tabPosition.toString()
            )
        )
    }

    //没有数据时显示的View
    private val noDataView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup,
            false
        )
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
        adapter.setOnItemClickListener { _, _, position ->
            val infoEntity = adapter.data[position]
            val userId = infoEntity.id
            val myId: String =  SpHelper.getSp("userId", "") as String
            // Tapping your own entry passes an empty otherUserId, while other users pass their id.
            val id = when {
                userId == myId -> ""
                else -> userId
            }
            ARouterUtil.startParameterActivity("/mine/homePage", "otherUserId",id)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList()
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            // Advanced before the request, and undone by the error observer if the request fails.
            ++page
            getList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<SearchEntity>) {
        refreshLayout.finishRefresh(200)
        // Only an empty first page shows the empty view. An empty later page just appends nothing.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else {
            //更新数据
            if (page == 1) {
                adapter.setNewData(data)
                // Turns load-more off when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Ends the load-more spinner on every result, whether it was a first page or an appended
        // one.
        adapter.loadMoreComplete()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect
}
