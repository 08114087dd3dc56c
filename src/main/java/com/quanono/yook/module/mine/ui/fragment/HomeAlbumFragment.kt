/*
 * Shows a user's album photos in a three-column grid, loaded 50 at a time through MineViewModel.
 * Requests start from initLazy, pull-to-refresh, load-more and after a deletion. Results come back
 * through the LiveData observers set up in startObserve, which pass data to setData or undo the
 * page step on error. The page and isNext fields are shared between the request paths and the
 * observers. Tapping a photo previews every loaded URL, and a long press offers deletion only when
 * the shown user matches the stored userId.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.mine.entity.HomeAlbumItemEntity
import com.quanono.yook.module.mine.ui.adapter.HomeAlbumAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.PreviewUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.gridLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_follow_list.*

/**
 * describe: 相册列表页面
 */

class HomeAlbumFragment : BaseFragment<MineViewModel>(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private val adapter: HomeAlbumAdapter by lazy { HomeAlbumAdapter() }


    // Page number of the last request; it starts at 1 and is reset to 1 by a refresh or a
    // deletion.
    private var page = 1
    // Whether the server reports further pages; it is updated by each list result.
    private var isNext = true


    // Profile owner whose album is listed; it is also compared with the stored userId to allow
    // deletion.
    private val otherUserID by lazy { arguments?.getString(OtherUserID, "") }


    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java


    companion object {
        private const val OtherUserID = "OtherUserID"
    }

    fun newInstance(otherUserID: String): HomeAlbumFragment {
        return HomeAlbumFragment().apply {
            arguments = bundleOf(OtherUserID to otherUserID)
        }
    }

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }


    /**
     * 列表显示
     */
    private fun initRv() {
        rv.gridLayoutManager(3).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
    }

    override fun initData() {

    }

    // The first page is fetched lazily, not in initData.
    override fun initLazy() {
        super.initLazy()
        getList(page)
    }

    override fun startObserve() {
        mViewModel.run {
            // A failed load-more already incremented page, so the page is stepped back to let a
            // retry request the same page again.
            errorMsg.observe(this@HomeAlbumFragment, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            })
            // Example: pageNo 2, pageSize 50 and count 120 give 100 < 120, so another page exists.
            homeAlbumListResult.observe(this@HomeAlbumFragment, Observer {
                //判断是否还有数据 pageNo * pageSize 与总条数相比 计算出当前是否还有下一页
                isNext = (it.pageNo * it.pageSize) < it.count
                setData(it.list)
            })
            // After a deletion the list is reloaded from page 1, so the removed photo disappears
            // and the page count stays consistent.
            getDeleteAlbumResult.observe(this@HomeAlbumFragment, Observer {
                dismissLoadingDialog()
                page = 1
                getList(page)
            })
        }
    }

    private val noDataView: View by lazy {
        val parent = refreshLayout.parent as ViewGroup
        layoutInflater.inflate(R.layout.view_empty, parent, false)
    }

    /**
     * 获取相册列表
     */
    private fun getList(index: Int) {
        // The page size is fixed at 50 here, and the server's pageSize in the reply drives isNext.
        mViewModel.getHomeAlbumList(mapOf("page" to index.toString(), "size" to "50", "userId" to otherUserID.toString()))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getList(page)
    }

    /**
     * 上拉加载
     */
    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        // page is incremented before the request and rolled back by the error observer on failure.
        if (isNext) {
            getList(++page)
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }


    private fun setData(data: List<HomeAlbumItemEntity>) {
        refreshLayout.finishRefresh(200)
        // An empty first page clears the list and shows noDataView; an empty later page only
        // appends nothing.
        if (data.isNullOrEmpty() && page == 1) {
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
        //结束本次加载更多
        adapter.loadMoreComplete()
        adapter.setOnItemChildClickListener { _, _, _ ->

        }
        adapter.setOnItemClickListener { _, _, position ->
            PreviewUtil.previewImages(_mActivity, position, adapter.data.map { it.url })
        }
        // The long press is always consumed, so it is not also handled as a click.
        adapter.setOnItemLongClickListener { _, _, position ->
            val sp = SpHelper.getSp("userId", "") as String
            if (otherUserID.toString() == sp)
                showBottomMenu(adapter.data[position].id)
            return@setOnItemLongClickListener true
        }
    }

    private fun showBottomMenu(id: String) {
        val items = arrayOf("删除", "取消")
        XPopup.Builder(_mActivity)
                .asBottomList("删除照片", items
                ) { position, _ ->
                    if (position == 0) {
                        //删除照片
                        showLoadingDialog()
                        // The result arrives through getDeleteAlbumResult, which hides the loading
                        // dialog and reloads the list.
                        mViewModel.getDeleteAlbum(mapOf("albumId" to id))
                    }
                }.show()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_follow_list
    }
}
