/*
 * Shows a paged list of hot online courses, ten per request, through the view model's hot course
 * call. A pull-to-refresh resets page to 1, and a load-more request increments it only while
 * isNext is true; both paths end in getBannerList. The result observer recomputes isNext and
 * passes the list to setData, which replaces the data on page 1 and appends it otherwise. The
 * error observer rolls page back and fails the load-more when a further page was expected;
 * otherwise it shows the error state.
 */
package com.quanono.yook.module.course.ui.activity

import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.adapter.HotCourseAdapter
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_hot_course_list.*

/**
 * 热门线上课列表
 */
class HotCourseListActivity : BaseActivity<CourseViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    // Page number sent with the next request; it starts at 1 and onRefresh resets it.
    private var page = 1
    private val adapter by lazy { HotCourseAdapter() }
    // True while the last result reported items beyond it; it decides both whether load-more
    // fetches and how an error is shown.
    private var isNext = false

    override fun initView() {
        initRv()
        initLoadSir(refreshLayout)
        refreshLayout.setOnRefreshListener(this)
    }

    /**
     * 初始化列表
     */
    private fun initRv() {

        hotCourseRv
            .linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10F))
            .bindAdapter(adapter)
        //加载更多监听
        adapter.setOnLoadMoreListener(this, hotCourseRv)
        //点击监听
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Opens the course detail route with the tapped item's id as courseId.
            ARouterUtil.startParameterActivity("/course/detail", "courseId", item.id)
        }
    }

    override fun providerVMClass(): Class<CourseViewModel>? = CourseViewModel::class.java

    override fun initData() {
        getBannerList()
    }

    /**
     * 热门线上课列表
     */
    private fun getBannerList() = mViewModel.getHotBannerCourse(
        mapOf(
            "page" to "$page",
            "size" to "10"
        )
    )

    override fun startObserve() {
        mViewModel.hotBannerCourseResult.observe(this, Observer {
            // More pages remain while the items served so far are fewer than the total: pageNo 2,
            // pageSize 10 and count 25 give 20 < 25, so true, while count 20 gives false.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        })
        mViewModel.comErrMsg.observe(this, Observer {
            refreshLayout.finishRefresh(200)
            if (isNext) {
                // Undoes the increment from onLoadMoreRequested so that a retry asks for the same
                // page again.
                if (page > 1) page--
                adapter.loadMoreFail()
            } else showApiError()
        })
    }

    /**
     * 设置数据
     */
    private fun setData(data: List<MyCourseListEntity>) {
        showApiSuccess()
        refreshLayout.finishRefresh(200)

        // An empty first page clears the list and shows the empty state.
        if (data.isEmpty() && page == 1) {
            //空数据
            adapter.replaceData(arrayListOf())
            showApiEmpty()
        } else {
            if (page == 1) {
                // A first page replaces everything, so a refresh drops pages loaded before it.
                adapter.setNewData(data)
                //页面不满disable LoadMore
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Clears the adapter's loading footer in every branch so that the next load-more can fire.
        adapter.loadMoreComplete()
    }

    /**
     * 出现错误，重新点击
     */
    override fun loadErrorClick() {
        super.loadErrorClick()
        // A retry restarts from page 1 rather than from the page that failed.
        onRefresh(refreshLayout)
    }

    /**
     * 刷新数据
     */
    override fun reloadDataClick() {
        super.reloadDataClick()
        onRefresh(refreshLayout)
    }

    /**
     * SmartRefreshLayout 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        getBannerList()
    }

    /**
     * RecyclerView 加载更多
     */
    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getBannerList()
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    override fun getLayoutResId(): Int = R.layout.activity_hot_course_list
}
