/*
 * Shows one user's courses in a paged vertical list and their certificates in a three-column grid,
 * both fetched through MineViewModel with the user ID taken from the fragment arguments. The first
 * fetch waits for initLazy, and pull-to-refresh and load-more fetch again; every fetch goes
 * through getList, which requests a course page and the first certificate page together. Results
 * come back through the LiveData observers in startObserve, which pass them to setData and
 * setCertificateData. The shared page counter decides whether course results replace or append,
 * isNext decides whether load-more asks for another page, and an error during load-more moves page
 * back.
 */
package com.quanono.yook.module.mine.ui.fragment

import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.module.mine.entity.HomeCourseEntity
import com.quanono.yook.module.mine.ui.adapter.HomeCourseAdapter
import com.quanono.yook.module.mine.ui.adapter.HomeCertificateAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class HomeCourseFragment : BaseFragment<MineViewModel>(), OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        /**
         * Argument key that newInstance writes and otherUserID reads.
         */
        private const val OtherUserID = "OtherUserID"
    }

    private val certificateAdapter by lazy { HomeCertificateAdapter() }
    private val adapter by lazy { HomeCourseAdapter() }
    private var page = 1
    private var isNext = true
    private val otherUserID by lazy { arguments?.getString(OtherUserID, "") }
    /**
     * Inflated lazily because requireView only works once the view exists. It is inflated against
     * the refresh layout's parent without being attached, and the same instance is reused each
     * time the list is empty.
     */
    private val noDataView by lazy {
        layoutInflater.inflate(
            R.layout.view_empty,
            (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                .parent as ViewGroup,
            false
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_course
    }

    override fun providerVMClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }


    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        initRv()
    }

    private fun initRv() {
        requireView().findViewById<RecyclerView>(R.id.rv).linearLayoutVertical()
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.rv1).gridLayoutManager(3)
            .bindItemDecoration(VerticalSpaceItemDecoration(0f))
            .bindAdapter(certificateAdapter)

        // Load-more is tied to the course list only; the certificate grid has no paging.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = this@HomeCourseFragment.adapter.data[position]
            ARouterUtil.startParameterActivity("/course/detail", "courseId", item.id)
        }
    }

    /**
     * page is still 1 here, so the first result replaces the list.
     */
    override fun initLazy() {
        super.initLazy()
        getList(page)
    }

    /**
     * Every course page request also re-requests certificates page 1 with size 6, so load-more and
     * refresh both reload the grid with the same first six.
     */
    private fun getList(page: Int) {
        mViewModel.getHomeCourseList(
            mapOf(
                "page" to "$page",
                "size" to "10",
                "userId" to "${otherUserID}",
            )
        )

        mViewModel.getHomeCertificateList(
            mapOf(
                "page" to "1",
                "size" to "6",
                "userId" to "${otherUserID}",
            )
        )
    }

    override fun initData() {

    }

    override fun startObserve() {
        with(mViewModel) {
            errorMsg.observe(this@HomeCourseFragment, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                // Only an in-flight load-more rolls back. For example, a failed request for page 3
                // returns page to 2, so the next load-more asks for page 3 again.
                if (adapter.isLoading) {
                    if (page > 1) page--
                    adapter.loadMoreFail()
                }
            })
            homeCourseListResult.observe(this@HomeCourseFragment, Observer {
                if (it != null) {
                    // With pageNo 2, pageSize 10 and count 25, 20 < 25 gives true; with pageNo 3,
                    // 30 < 25 gives false and load-more ends.
                    isNext = it.pageNo * it.pageSize < it.count
                    setData(it.list)
                }
            })
            homeCertificateListResult.observe(this@HomeCourseFragment, Observer {
                if (it != null) {
                    setCertificateData(it.list)
                }
            })
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes setData replace the list rather than append.
        page = 1
        getList(page)
    }

    override fun onLoadMoreRequested() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // isNext comes from the last course response, so no request is sent after the final page.
        if (isNext) {
            page++
            getList(page)
        } else {
            adapter.loadMoreEnd()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
    }

    private fun setData(data: List<HomeCourseEntity>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(200)
        // An empty response on the first page clears the whole list and shows the empty view.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(ArrayList())
            adapter.setEmptyView(noDataView)
        } else {
            if (page == 1) {
                adapter.setNewData(data)
                // Stops load-more when the first page does not fill the screen.
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Runs on every branch so the adapter leaves its loading state.
        adapter.loadMoreComplete()
    }

    private fun setCertificateData(data: List<CertificateEntity>) {
        certificateAdapter.setNewData(data)
        // The listener is set again on each result and reads the adapter's current data at click
        // time.
        certificateAdapter.setOnItemClickListener { adapter, view, position ->
            val item = certificateAdapter.data[position]
            ARouterUtil.startParameterActivity(
                "/certificate/certificateDetail",
                "certificateId",
                item.id
            )
        }
    }

    /**
     * Declared as a member rather than in the companion, so it needs an existing instance, but it
     * returns a new fragment that carries the user ID.
     */
    fun newInstance(
        otherUserID: String
    ): HomeCourseFragment {
        val fragment = HomeCourseFragment()
        fragment.arguments = bundleOf(
            OtherUserID to otherUserID
        )
        return fragment
    }
}
