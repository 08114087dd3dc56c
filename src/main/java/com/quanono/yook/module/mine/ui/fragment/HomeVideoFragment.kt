/*
 * Shows another user's videos as a paged vertical list, fetched through MineViewModel with the
 * user id taken from the fragment arguments. The first page loads in initLazy and again on
 * pull-to-refresh, and the adapter's load-more callback asks for later pages while isNext is true.
 * Results arrive through the observers set in startObserve. setData replaces the list on page 1
 * and appends on later pages, and errors roll page back. Tapping an item opens the detail route
 * with that item's id and type.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.mine.entity.HomeVideoItemEntity
import com.quanono.yook.module.mine.ui.adapter.HomeVideoAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_follow_list.*

class HomeVideoFragment : BaseFragment<MineViewModel>(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private val adapter: HomeVideoAdapter by lazy {
        HomeVideoAdapter()
    }

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow_list
    }

    companion object {

        private const val OtherUserID = "OtherUserID"

        fun newInstance(otherUserID: String) = HomeVideoFragment().apply {
            arguments = bundleOf(OtherUserID to otherUserID)
        }
    }

    // The 1-based page last requested: load-more raises it, refresh resets it and an error lowers
    // it again.
    private var page = 1
    private var isNext = true

    // With no arguments this is null, and toString() in getList then sends the text "null".
    private val otherUserID: String? by lazy {
        arguments?.getString(OtherUserID, "")
    }

    override fun initData() {

    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()

    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(
                VerticalSpaceItemDecoration(6f)
        ).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            // The position indexes adapter.data, so the id and type come from the tapped item.
            bundle.putString("dynamicId", adapter.data[position].id)
            bundle.putString("dynamicType", adapter.data[position].type)
            ARouterUtil.startParamsActivity("/home/dynamic/detail/video", bundle)
        }
    }

    override fun initLazy() {
        super.initLazy()
        getList(page)
    }

    private fun getList(page: Int) {
        // The page size is fixed at 10, and the server's pageSize in the result drives isNext.
        mViewModel.getHomeVideoList(mapOf(
                "page" to page.toString(),
                "size" to "10",
                "userId" to otherUserID.toString())
        )
    }

    override fun startObserve() {
        mViewModel.errorMsg.observe(this, Observer {
            ToastyUtil.show(it)
            dismissLoadingDialog()
            refreshLayout.finishRefresh()
            adapter.loadMoreFail()
            // If load-more raised page to 3 and failed, page goes back to 2, so the next load-more
            // asks for 3 again.
            if (page > 1) page--
        })

        // With pageNo 2, pageSize 10 and count 25, 20 < 25 keeps isNext true; at pageNo 3, 30 ≥ 25
        // ends paging.
        mViewModel.homeVideoListResult.observe(this, Observer {
            // more pages remain while the loaded count is below the total
            isNext = (it.pageNo * it.pageSize < it.count)
            setData(it.list)
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(page)
    }

    private fun setData(data: List<HomeVideoItemEntity>) {
        // Ends the refresh animation after a 200 ms delay.
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Turns off load-more when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Lets the adapter request another page on the next scroll to the end.
        adapter.loadMoreComplete()
        adapter.setOnItemChildClickListener { _, _, _ -> }
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList(page)
        } else {
            // Shows the end footer and stops further load-more requests.
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    // Inflated with refreshLayout's parent only for layout params, without being attached to it.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
                R.layout.view_empty,
                refreshLayout.parent as ViewGroup,
                false
        )
    }
}
