/*
 * Shows another user's paged list of dynamics, with pull-to-refresh, load-more paging, image and
 * video previews, and item clicks that open a detail screen. Requests go through MineViewModel's
 * getHomeDynamicList. The page results and errors come back through the LiveData observed in
 * startObserve. The page and isNext fields are shared between the request side and the observers.
 * initView must run before any click, because it creates previewUtil.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.mine.ui.adapter.HomeDynamicFragmentAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.TransfereePreviewUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_follow_list.*

/**
 * @Description:    个人主页动态
 */
class HomeDynamicFragment: BaseFragment<MineViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, HomeDynamicFragmentAdapter.OnImageGirdViewClickListener {

    private val adapter by lazy { HomeDynamicFragmentAdapter() }
    // One-based page number. It is raised before a load-more request, and lowered again if that
    // request fails.
    private var page = 1

    // Recomputed from every page response, and checked before each load-more request.
    private var isNext = true //是否有下一页

    // Read from the arguments the first time it is used, under the key that newInstance stores.
    private val otherUserID: String? by lazy { arguments?.getString(OtherUserID, "") }

    override fun providerVMClass(): Class<MineViewModel>? = MineViewModel::class.java

    // Builds and returns a separate fragment whose arguments hold the user ID, so the instance it
    // is called on stays unconfigured.
    fun newInstance(otherUserID: String) : HomeDynamicFragment {
        val fragment = HomeDynamicFragment()
        val bundle = Bundle()
        bundle.putString(OtherUserID, otherUserID)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * 无数据占位
     */
    private val noDataView: View by lazy {
        // The list's parent is passed only to give the view layout params; with false the view is
        // not attached, and the adapter shows it as its empty view.
        layoutInflater.inflate(
            R.layout.view_empty,
            refreshLayout.parent as ViewGroup, false
        )
    }

    private lateinit var previewUtil : TransfereePreviewUtil

    override fun getLayoutResId(): Int = R.layout.fragment_follow_list

    override fun initData() { }

    override fun initView() {
        // previewUtil is lateinit, so this must run before either click path reaches it.
        previewUtil = TransfereePreviewUtil(_mActivity)
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.run {
            linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
                .bindAdapter(this@HomeDynamicFragment.adapter)
        }
        adapter.run {
            setOnLoadMoreListener(this@HomeDynamicFragment, rv)
            onImageGirdViewClickListener = this@HomeDynamicFragment
            // Only the video thumbnail's id is handled; it previews that item's video, and the !!
            // throws if userInfo is null.
            setOnItemChildClickListener { _, view, position ->
                var dynamicInfo = adapter.data[position]
                when(view.id){
                    R.id.itemAttentionVideoImg -> previewUtil.previewVideo(dynamicInfo.video,
                        view.findViewById<View>(R.id.itemAttentionVideoImg) as ImageView,
                        dynamicInfo.userInfo!!, dynamicInfo.is_personal, dynamicInfo.is_follow){}
                }
            }
        }
    }

    // adapterPosition indexes adapter.data, and imagePosition picks the starting image within that
    // item's imgs.
    override fun onImageItemClick(adapterPosition: Int, imagePosition: Int) {
        var dynamicInfo = adapter.data[adapterPosition]
        previewUtil.previewDynamicImages(imagePosition, dynamicInfo.imgs, dynamicInfo.userInfo!!,
            dynamicInfo.is_personal, dynamicInfo.is_follow){}
    }

    override fun initLazy() {
        super.initLazy()
        // Makes the first request with page still at 1, so setData treats the result as a fresh
        // list.
        getList(page)
    }

    private fun getList(page: Int){
        // The page size is fixed at 10, but isNext uses the pageSize the server sends back.
        mViewModel.getHomeDynamicList(mapOf("page" to "$page", "size" to "10", "userId" to "$otherUserID"))
    }

    override fun startObserve() {
        mViewModel.run {
            homeDynamicListResult.observe(
                this@HomeDynamicFragment,
                Observer<BaseListResponse<DynamicEntity>> {
                    // For example, pageNo 2, pageSize 10 and count 25 gives 20 < 25, so another
                    // page exists; pageNo 3 gives 30, so it is false.
                    isNext = it.pageNo * it.pageSize < it.count
                    setData(it.list)
                })

            errorMsg.observe(this@HomeDynamicFragment, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                refreshLayout.finishRefresh(false)
                if (adapter.isLoading) {
                    // Rolls back the increment from onLoadMoreRequested, so a retry asks for the
                    // same page; the guard keeps page at 1 or more.
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // setData sees page 1 and replaces the list rather than appending to it.
        page = 1
        getList(this@HomeDynamicFragment.page)
    }

    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            this@HomeDynamicFragment.page++
            getList(this@HomeDynamicFragment.page)
        }else{
            // Shows the end-of-list footer and stops further load-more calls.
            adapter.run { this.loadMoreEnd() }
        }
        refreshLayout.setEnableRefresh(true)
    }

    private fun setData(data: List<DynamicEntity>){
        refreshLayout.finishRefresh(200)
        // An empty first page clears the adapter and shows the placeholder.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else{
            if(page ==1){
                adapter.setNewData(data)
                // Turns load-more off when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            }else{
                adapter.addData(data)
            }
        }

        // Clears the loading state so the next scroll to the end can request again.
        adapter.run { this.loadMoreComplete() }
        adapter.run{
            // Re-registered on every response; type "1" opens the image detail route, and any
            // other type opens the video route.
            setOnItemClickListener { _, _, position ->
                Bundle().run {
                    putString("dynamicId", (adapter.data[position]as DynamicEntity).id)
                    putString("dynamicType", (adapter.data[position]as DynamicEntity).type)
                    ARouterUtil.startParamsActivity(
                        if ((adapter.data[position]as DynamicEntity).type == "1") "/home/dynamic/detail"
                        else "/home/dynamic/detail/video",
                        this
                    )
                }
            }
        }

    }

    companion object {
        /**
         * Bundle key shared by newInstance and the otherUserID reader.
         */
        private const val OtherUserID = "OtherUserID"
    }
}
