/*
 * Shows a paged, pull-to-refresh list of the user's courses for one course status taken from the
 * fragment arguments. Row taps and row buttons open the detail, publish, time-edit and real-name
 * screens, or ask for confirmation before taking a course off shelf or deleting it. Page requests
 * go through CourseViewModel.getMyCourseList, and the results come back through the LiveData
 * observed in startObserve, where page and isNext decide how setData fills the adapter. A
 * successful off-shelf or delete, and the "realNameSuccess" and "refreshMyCourseList" bus events,
 * all call onRefresh. The first load is sent from initLazy, not initView.
 */
package com.quanono.yook.module.course.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.adapter.MyCourseReleaseAdapter
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport_collect.*

/**
 * 描述:已发布列表
 */
class MyCourseReleaseFragment : BaseFragment<CourseViewModel>(), OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    // Sent as "courseStatus" and also handed to the adapter; it falls back to 0 when there are no
    // arguments or the key is absent.
    private val tabPosition: Int by lazy { arguments?.getInt(TabPosition, 0) ?: 0 }

    private val adapter: MyCourseReleaseAdapter by lazy { MyCourseReleaseAdapter(tabPosition) }

    // One-based number of the most recently requested page; listErrMsg steps it back when a later
    // page fails.
    private var page = 1
    // True while the server reports more rows beyond the current page; it is recomputed from every
    // list result.
    private var isNext = true

    override fun providerVMClass(): Class<CourseViewModel> = CourseViewModel::class.java

    override fun initView() {
        refreshLayout.setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        rv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(adapter)
        adapter.setOnLoadMoreListener(this, rv)
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.data[position]
            ARouterUtil.startParameterActivity(
                "/course/detail",
                "courseId", entity.id
            )
        }
        // The row entity is read when the button is tapped, so the confirm handlers below act on
        // that row's id.
        adapter.setOnItemChildClickListener { _, view, position ->
            val entity = adapter.data[position]
            when (view.id) {
                R.id.itemCourseBtnEdit -> {
                    val bundle = Bundle()
                    bundle.putString("courseId", adapter.data[position].id)
                    bundle.putInt("page", 0)
                    // Edit and republish open the same route with the same extras, differing only
                    // in isSave (true here, false for republish).
                    bundle.putBoolean("isSave", true)
                    ARouterUtil.startParamsActivity("/course/publish", bundle)
                }
                R.id.itemCourseBtnOffShelf -> {
                    MaterialDialog(_mActivity).apply {
                        title(text = "提示")
                        message(text = "确定下架该课程吗？")
                        positiveButton(text = "下架") {
                            showLoadingDialog()
                            mViewModel.offShelfCourse(entity.id)
                        }
                        negativeButton(text = "取消") {
                            it.dismiss()
                        }
                        show()
                    }
                }
                R.id.itemCourseBtnDel -> {
                    MaterialDialog(_mActivity).apply {
                        title(text = "提示")
                        message(text = "确定删除该课程吗？")
                        positiveButton(text = "删除") {
                            showLoadingDialog()
                            mViewModel.deleteCourse(entity.id)
                        }
                        negativeButton(text = "取消") {
                            it.dismiss()
                        }
                        show()
                    }
                }
                //修改时间
                R.id.itemCourseBtnTime -> {
                    val bundle = Bundle()
                    bundle.putString("courseId", adapter.data[position].id)
                    ARouterUtil.startParamsActivity("/course/edit/time", bundle)
                }
                R.id.itemCourseBtnVerified -> {
                    ARouterUtil.startActivity("/mine/real-name")
                }
                //重新发布
                R.id.itemCourseBtnRepublish -> {
                    val bundle = Bundle()
                    bundle.putString("courseId", adapter.data[position].id)
                    bundle.putInt("page", 0)
                    bundle.putBoolean("isSave", false)
                    ARouterUtil.startParamsActivity("/course/publish", bundle)
                }
            }
        }
    }

    override fun initData() {
        LiveEventBus.get<Any>("realNameSuccess").observe(this, {
            onRefresh(refreshLayout)
        })
        LiveEventBus.get<Any>("refreshMyCourseList").observe(this, {
            onRefresh(refreshLayout)
        })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sport_collect

    // Builds a new fragment whose arguments hold type under TabPosition, which tabPosition later
    // reads.
    fun newInstance(type: Int): MyCourseReleaseFragment {
        val fragment = MyCourseReleaseFragment()
        fragment.arguments = bundleOf(TabPosition to type)
        return fragment
    }

    // Inflated once on first use with the refresh layout's parent supplying layout params, but not
    // attached to it; setData hands it to the adapter.
    private val noDataView: View by lazy {
        val layoutInflater = layoutInflater
        layoutInflater.inflate(R.layout.view_empty, refreshLayout.parent as ViewGroup, false)
    }

    override fun initLazy() {
        super.initLazy()
        mViewModel.getMyCourseList(mapOf("courseStatus" to tabPosition.toString(), "page" to page.toString(), "size" to "20"))
    }

    override fun startObserve() {
        mViewModel.myCourseListResult.observe(this) {
            // For example, pageNo 2, pageSize 20 and count 45 give 40 < 45, so more pages remain;
            // with count 40 the result is false and the next load-more ends the list.
            isNext = it.pageNo * it.pageSize < it.count
            refreshLayout.finishRefresh(200)
            setData(it.list)
        }

        mViewModel.offShelfCourseResult.observe(this) {
            toast("已下架")
            dismissLoadingDialog()
            onRefresh(refreshLayout)
        }

        mViewModel.deleteCourseResult.observe(this) {
            toast("已删除")
            dismissLoadingDialog()
            onRefresh(refreshLayout)
        }

        // Only rolls back when more pages were expected: a failed page 3 sets page to 2, so the
        // next load-more asks for page 3 again; page 1 is never lowered.
        mViewModel.listErrMsg.observe(this) {
            refreshLayout.finishRefresh(200)
            if (isNext) {
                if (page > 1) page -= 1
                adapter.loadMoreFail()
            }
        }

        mViewModel.errorMsg.observe(this) {
            dismissLoadingDialog()
            toast(it)
        }
    }

    // Always asks for page 1 with size 20, so setData replaces the whole list with the result.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        mViewModel.getMyCourseList(mapOf("courseStatus" to tabPosition.toString(), "page" to page.toString(), "size" to "20"))
    }

    // When isNext is false, no request is sent and the adapter shows its end-of-list state.
    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page += 1
            mViewModel.getMyCourseList(mapOf("courseStatus" to tabPosition.toString(), "page" to page.toString(), "size" to "20"))
        } else {
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

    // Handles three cases. An empty first page clears the rows and shows noDataView. A non-empty
    // first page replaces the rows and turns load-more off if they don't fill the screen. Any
    // later page is appended. loadMoreComplete runs in every case.
    private fun setData(data: List<MyCourseListEntity>) {
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(arrayListOf())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        adapter.loadMoreComplete()
    }

    companion object {
        private const val TabPosition = "TabPosition"
    }
}
