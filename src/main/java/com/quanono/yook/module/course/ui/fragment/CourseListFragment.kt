package com.quanono.yook.module.course.ui.fragment

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.quanono.yook.R
import com.quanono.yook.app.getCol
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.module.course.entity.CourseFilterEntity
import com.quanono.yook.module.course.entity.CourseFilterPriceEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.impl.OnFilterConfirmListener
import com.quanono.yook.module.course.impl.OnSelectFilterListener
import com.quanono.yook.module.course.ui.adapter.HotCourseAdapter
import com.quanono.yook.module.course.ui.dialog.FilterListPopup
import com.quanono.yook.module.course.ui.dialog.FilterPopup
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import kotlinx.android.synthetic.main.fragment_course_list.*

class CourseListFragment : BaseFragment<CourseViewModel>(), BaseQuickAdapter.RequestLoadMoreListener {

    companion object {

        /**
         * Bundle key under which newInstance stores the type code and from which the lazy typeCode
         * property reads it back.
         */
        private const val TypeCode = "TypeCode"
    }

    // This is a member function, not part of the companion object, so a caller needs an existing
    // CourseListFragment to call it. It returns a new fragment whose arguments carry typeCode.
    fun newInstance(typeCode: String): CourseListFragment {
        val bundle = bundleOf(
                TypeCode to typeCode
        )
        val fragment = CourseListFragment()
        fragment.arguments = bundle
        return fragment
    }

    // Read once, on first access, from the arguments bundle. A missing bundle or key gives an
    // empty string, which getList still sends as "typeCode".
    private val typeCode: String by lazy { arguments?.getString(TypeCode, "") ?: "" }

    private val adapter by lazy { HotCourseAdapter() }

    // One-based page index sent with every request. Each filter change and the first lazy load
    // reset it to 1, onLoadMoreRequested increments it, and a failed load-more steps it back.
    private var page = 1

    // Set from each result as pageNo * pageSize < count, and read by onLoadMoreRequested to decide
    // between fetching the next page and ending load-more.
    private var isNext = true

    // Inflated lazily with refreshLayout's parent only as the layout-params parent (attachToRoot
    // is false), so it can be handed to the adapter as its empty view.
    private val noDataView: View by lazy {
        layoutInflater.inflate(
                R.layout.view_empty, refreshLayout.parent as ViewGroup
                , false)
    }

    // Built on demand for the combined people/price filter and nulled again in its own onDismiss,
    // so the next tap creates a fresh instance.
    var filterPopup: FilterPopup? = null
    // A single reference shared by the sort, time, distance and sex headers. While one of them is
    // showing, it is non-null and isShow is true, so taps on the other three headers skip the show
    // branch until it is dismissed and nulled.
    var listFilterPopup: FilterListPopup? = null

    // Every option list is built the same way: an entry's value becomes the header label and its
    // key becomes the query parameter. The first entry is built with an extra true, and its key
    // equals the starting value of the matching field (sort "", duration "", distance "",
    // genderRequirements "3").
    val sortDatas = arrayListOf<CourseFilterEntity>().apply {
        add(CourseFilterEntity("智能排序", "", true))
        add(CourseFilterEntity("价格降序", "1"))
        add(CourseFilterEntity("价格升序", "2"))
        add(CourseFilterEntity("授课经验", "3"))
    }

    val timeDurationDatas = arrayListOf<CourseFilterEntity>().apply {
        add(CourseFilterEntity("不限时长", "", true))
        add(CourseFilterEntity("≤20分钟", "<=20"))
        add(CourseFilterEntity("≤40分钟", "<=40"))
        add(CourseFilterEntity("≤60分钟", "<=60"))
        add(CourseFilterEntity("＞60分钟", ">60"))
    }

    val distanceDatas = arrayListOf<CourseFilterEntity>().apply {
        add(CourseFilterEntity("不限", "", true))
        add(CourseFilterEntity("1千米内", "1"))
        add(CourseFilterEntity("2千米内", "2"))
        add(CourseFilterEntity("3千米内", "3"))
    }

    val sexDatas = arrayListOf<CourseFilterEntity>().apply {
        add(CourseFilterEntity("不限", "3", true))
        add(CourseFilterEntity("男", "1"))
        add(CourseFilterEntity("女", "2"))
    }

    // Current filter state, shared by every getList call in this class. The people and price
    // bounds are integers kept as strings because they go straight into the request map, and they
    // are parsed back with toInt only for FilterPopup.
    var distance = ""
    var duration = ""
    var genderRequirements = "3"
    var keyword = ""
    var maxPeople = "9"
    var minPeople = "0"
    var minPrice = "0"
    var maxPrice = "1000000"
    var sort = ""
    // Handed to FilterPopup.setData when it opens and replaced by the selectPosition the popup
    // reports on confirm.
    var mSelectPosition = 7

    override fun getLayoutResId(): Int = R.layout.fragment_course_list

    override fun providerVMClass(): Class<CourseViewModel>? = CourseViewModel::class.java

    // Sets up the list before wiring the five filter headers. Data is not fetched here but in
    // initLazy.
    override fun initView() {
        initRv()
        click(
                courseFilterSortRoot,
                courseFilterTimeRoot,
                courseFilterDurationRoot,
                courseFilterSexRoot,
                courseFilterRoot
        )
    }

    private fun initRv() {
        courseRv.linearLayoutVertical().bindItemDecoration(VerticalSpaceItemDecoration(10f))
                .bindAdapter(adapter)
        // Registers this fragment as the load-more listener, so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, courseRv)
        // Opens the detail route with the tapped course's id. The position indexes adapter.data,
        // which setData keeps in sync with the loaded pages.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterUtil.startParameterActivity("/course/detail", "courseId", adapter.data[position].id)
        }
    }

    // Subscribes each view through clicksThrottleFirst and dispatches on identity, so only the
    // five views passed in initView reach a branch of the when.
    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    courseFilterSortRoot -> {
                        // The popup is created lazily on the first tap. Its dismiss callback is
                        // bound to this header, so only this header's text colour and arrow are
                        // restored when it closes.
                        if (listFilterPopup == null) {
                            listFilterPopup = XPopup.Builder(_mActivity)
                                    .popupPosition(PopupPosition.Bottom)
                                    .atView(filterBottomLine)
                                    .isClickThrough(true)
                                    .autoOpenSoftInput(true)
                                    .setPopupCallback(object : SimpleCallback() {
                                        override fun onShow(popupView: BasePopupView) {
                                        }

                                        // Restores the idle colour and the down arrow, then drops
                                        // the reference. Nulling it here is what lets the next tap
                                        // on any list header build a popup with its own callback.
                                        override fun onDismiss(popupView: BasePopupView) {
                                            courseFilterSortTv.setTextColor(getCol(R.color.hint_text))
                                            courseFilterSortImg.setBackgroundResource(R.mipmap.ic_filter_down)
                                            listFilterPopup = null
                                        }
                                    })
                                    .asCustom(FilterListPopup(_mActivity)) as FilterListPopup
                        }
                        // Only an idle popup is filled and shown. The header is first switched to
                        // the primary colour with the up arrow, which onDismiss reverses.
                        if (!listFilterPopup!!.isShow()) {
                            courseFilterSortTv.setTextColor(getCol(R.color.colorPrimary))
                            courseFilterSortImg.setBackgroundResource(R.mipmap.ic_filter_up)
                            // The data list and listener are set on every open, so the popup
                            // always reflects this header's list and writes to the sort field.
                            listFilterPopup!!.setFilterData(sortDatas)
                            listFilterPopup!!.onSelectFilterListener = (object : OnSelectFilterListener {
                                override fun onSelect(position: Int) {
                                    // Clears every flag before marking the chosen one, so exactly
                                    // one entry in the list is selected. For example, picking
                                    // position 2 leaves index 0 unflagged and index 2 flagged.
                                    sortDatas.forEach {
                                        it.isSelected = false
                                    }
                                    sortDatas[position].isSelected = true
                                    courseFilterSortTv.text = sortDatas[position].value
                                    sort = sortDatas[position].key
                                    // Resetting to page 1 makes setData replace the list instead
                                    // of appending the new results to pages fetched under the old
                                    // sort.
                                    page = 1
                                    getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
                                    // Dismissing runs the onDismiss above, which restores the
                                    // header and nulls listFilterPopup.
                                    listFilterPopup!!.dismiss()
                                }
                            })
                            listFilterPopup!!.show()
                        }
                    }
                    courseFilterTimeRoot -> {
                        // Same lazy build, show and select flow as the sort header, but bound to
                        // the time header's views and the timeDurationDatas list.
                        if (listFilterPopup == null) {
                            listFilterPopup = XPopup.Builder(_mActivity)
                                    .popupPosition(PopupPosition.Bottom)
                                    .atView(filterBottomLine)
                                    .isClickThrough(true)
                                    .autoOpenSoftInput(true)
                                    .setPopupCallback(object : SimpleCallback() {
                                        override fun onShow(popupView: BasePopupView) {
                                        }

                                        override fun onDismiss(popupView: BasePopupView) {
                                            courseFilterTimeTv.setTextColor(getCol(R.color.hint_text))
                                            courseFilterTimeImg.setBackgroundResource(R.mipmap.ic_filter_down)
                                            listFilterPopup = null
                                        }
                                    })
                                    .asCustom(FilterListPopup(_mActivity)) as FilterListPopup
                        }
                        if (!listFilterPopup!!.isShow()) {
                            courseFilterTimeTv.setTextColor(getCol(R.color.colorPrimary))
                            courseFilterTimeImg.setBackgroundResource(R.mipmap.ic_filter_up)
                            listFilterPopup!!.setFilterData(timeDurationDatas)
                            listFilterPopup!!.onSelectFilterListener = (object : OnSelectFilterListener {
                                override fun onSelect(position: Int) {
                                    timeDurationDatas.forEach {
                                        it.isSelected = false
                                    }
                                    timeDurationDatas[position].isSelected = true
                                    courseFilterTimeTv.text = timeDurationDatas[position].value
                                    // Stores the chosen key in duration. Picking the first entry
                                    // stores "" again.
                                    duration = timeDurationDatas[position].key
                                    page = 1
                                    getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
                                    listFilterPopup!!.dismiss()
                                }
                            })
                            listFilterPopup!!.show()
                        }
                    }
                    // this filter item holds the distance options
                    courseFilterDurationRoot -> {
                        // Builds the shared popup for the distance options in the same way as the
                        // sort header, with callbacks tied to the courseFilterDuration views.
                        if (listFilterPopup == null) {
                            listFilterPopup = XPopup.Builder(_mActivity)
                                    .popupPosition(PopupPosition.Bottom)
                                    .atView(filterBottomLine)
                                    .isClickThrough(true)
                                    .autoOpenSoftInput(true)
                                    .setPopupCallback(object : SimpleCallback() {
                                        override fun onShow(popupView: BasePopupView) {
                                        }

                                        override fun onDismiss(popupView: BasePopupView) {
                                            courseFilterDurationTv.setTextColor(getCol(R.color.hint_text))
                                            courseFilterDurationImg.setBackgroundResource(R.mipmap.ic_filter_down)
                                            listFilterPopup = null
                                        }
                                    })
                                    .asCustom(FilterListPopup(_mActivity)) as FilterListPopup
                        }
                        if (!listFilterPopup!!.isShow()) {
                            courseFilterDurationTv.setTextColor(getCol(R.color.colorPrimary))
                            courseFilterDurationImg.setBackgroundResource(R.mipmap.ic_filter_up)
                            listFilterPopup!!.setFilterData(distanceDatas)
                            listFilterPopup!!.onSelectFilterListener = (object : OnSelectFilterListener {
                                override fun onSelect(position: Int) {
                                    distanceDatas.forEach {
                                        it.isSelected = false
                                    }
                                    distanceDatas[position].isSelected = true
                                    courseFilterDurationTv.text = distanceDatas[position].value
                                    // The selected key is written to distance, not duration,
                                    // although the header views carry "Duration" in their ids.
                                    distance = distanceDatas[position].key
                                    page = 1
                                    getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
                                    listFilterPopup!!.dismiss()
                                }
                            })
                            listFilterPopup!!.show()
                        }
                    }
                    courseFilterSexRoot -> {
                        // Same flow for the sex header, writing the chosen key into
                        // genderRequirements.
                        if (listFilterPopup == null) {
                            listFilterPopup = XPopup.Builder(_mActivity)
                                    .popupPosition(PopupPosition.Bottom)
                                    .atView(filterBottomLine)
                                    .isClickThrough(true)
                                    .autoOpenSoftInput(true)
                                    .setPopupCallback(object : SimpleCallback() {
                                        override fun onShow(popupView: BasePopupView) {
                                        }

                                        override fun onDismiss(popupView: BasePopupView) {
                                            courseFilterSexTv.setTextColor(getCol(R.color.hint_text))
                                            courseFilterSexImg.setBackgroundResource(R.mipmap.ic_filter_down)
                                            listFilterPopup = null
                                        }
                                    })
                                    .asCustom(FilterListPopup(_mActivity)) as FilterListPopup
                        }
                        if (!listFilterPopup!!.isShow()) {
                            courseFilterSexTv.setTextColor(getCol(R.color.colorPrimary))
                            courseFilterSexImg.setBackgroundResource(R.mipmap.ic_filter_up)
                            listFilterPopup!!.setFilterData(sexDatas)
                            listFilterPopup!!.onSelectFilterListener = (object : OnSelectFilterListener {
                                override fun onSelect(position: Int) {
                                    sexDatas.forEach {
                                        it.isSelected = false
                                    }
                                    sexDatas[position].isSelected = true
                                    courseFilterSexTv.text = sexDatas[position].value
                                    // The first option's key "3" restores the starting
                                    // genderRequirements value.
                                    genderRequirements = sexDatas[position].key
                                    page = 1
                                    getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
                                    listFilterPopup!!.dismiss()
                                }
                            })
                            listFilterPopup!!.show()
                        }
                    }
                    courseFilterRoot -> {
                        // Unlike the list headers, this popup keeps its own reference and changes
                        // no header styling on dismiss.
                        if (filterPopup == null) {
                            filterPopup = XPopup.Builder(_mActivity)
                                    .popupPosition(PopupPosition.Bottom)
                                    .atView(filterBottomLine)
                                    .isClickThrough(true)
                                    .autoOpenSoftInput(true)
                                    .setPopupCallback(object : SimpleCallback() {
                                        override fun onShow(popupView: BasePopupView) {
                                        }

                                        override fun onDismiss(popupView: BasePopupView) {
                                            filterPopup = null
                                        }
                                    })
                                    .asCustom(FilterPopup(_mActivity)) as FilterPopup
                        }
                        if (!filterPopup!!.isShow()) {
                            // Seeds the popup with the current people bounds, parsed from their
                            // string fields, and the last confirmed position. With the starting
                            // values it receives 0, 9 and 7.
                            filterPopup!!.setData(minPeople.toInt(), maxPeople.toInt(), mSelectPosition)
                            filterPopup!!.onFilterConfirmListener = (object : OnFilterConfirmListener {
                                // Copies the confirmed people range, price bounds and position
                                // into the filter fields, then reloads from page 1 with them. The
                                // max/min people arguments equal the just-stored fields.
                                override fun onConfirm(min: Int, max: Int, selectPosition: Int, priceBean: CourseFilterPriceEntity) {
                                    mSelectPosition = selectPosition
                                    maxPeople = max.toString()
                                    minPeople = min.toString()
                                    maxPrice = priceBean.max.toString()
                                    minPrice = priceBean.min.toString()
                                    page = 1
                                    getList(distance, duration, genderRequirements, keyword, max.toString(), min.toString(), maxPrice, minPrice, sort)
                                }
                            })
                            filterPopup!!.show()
                        }
                    }
                }
            }
        }
    }

    // Intentionally empty: fetching happens in initLazy, and result handling in startObserve.
    override fun initData() {}

    // Runs the first request with the starting filter fields, after resetting page in case this
    // runs again.
    override fun initLazy() {
        super.initLazy()
        page = 1
        getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
    }

    // Every call in this class passes all nine arguments from the current fields, so these
    // defaults do not take effect here. The request itself also carries the current page and the
    // fixed size "20".
    fun getList(
            distance: String = "",
            duration: String = "",
            genderRequirements: String = "3",
            keyword: String = "",
            maxPeople: String = "20",
            minPeople: String = "0",
            maxPrice: String = "",
            minPrice: String = "0",
            sort: String = ""
    ) {
        // Coordinates come from shared preferences on each call, falling back to 0.0, and are sent
        // as decimal strings.
        val latitude = SpHelper.getSp("latitude", 0.0) as Double
        val longitude = SpHelper.getSp("longitude", 0.0) as Double
        // Fires the request only. Results come back through courseFilterListResult and errors
        // through errorMsg, both observed in startObserve.
        mViewModel.getCourseFilterList(
                mapOf(
                        "distance" to distance,
                        "duration" to duration,
                        "genderRequirements" to genderRequirements,
                        "keyword" to keyword,
                        "latitude" to latitude.toString(),
                        "longitude" to longitude.toString(),
                        "maxPeople" to maxPeople,
                        "minPeople" to minPeople,
                        "maxPrice" to maxPrice,
                        "minPrice" to minPrice,
                        "page" to page.toString(),
                        "size" to "20",
                        "sort" to sort,
                        "typeCode" to typeCode
                )
        )
    }

    override fun startObserve() {
        mViewModel.courseFilterListResult.observe(this, Observer {
            // Worked example: pageNo 2, pageSize 20, count 45 gives 40 < 45, so another page
            // exists. With count 40, isNext becomes false and the next load-more ends the list.
            isNext = it.pageNo * it.pageSize < it.count
            setData(it.list)
        })
        // Any failure stops the refresh indicator, hides the loading dialog and shows the message.
        // Only during a load-more is page rolled back, so a retry requests the same page again: a
        // failed fetch of page 3 leaves page at 2, and the next attempt increments it back to 3.
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            refreshLayout.finishRefresh(false)
            if (adapter.isLoading) {
                if (page > 1) page--
                adapter.loadMoreFail()
            }
            toast(it)
        })
    }

    // An empty first page replaces the list with nothing and shows noDataView.
    private fun setData(data: List<MyCourseListEntity>) {
        // The refresh indicator is stopped on every result, whether it is the first page or a
        // later one.
        refreshLayout.finishRefresh(200)
        // The empty view is used only for page 1. An empty later page appends nothing, and the
        // list already shown stays.
        if (data.isEmpty() && page == 1) {
            adapter.replaceData(ArrayList())
            adapter.setEmptyView(noDataView)
        } else {
            // Page 1 replaces the whole list, so a filter change never mixes old and new results.
            // disableLoadMoreIfNotFullPage turns off load-more when the first page does not fill
            // the screen.
            if (page == 1) {
                adapter.setNewData(data)
                adapter.disableLoadMoreIfNotFullPage()
            } else {
                adapter.addData(data)
            }
        }
        // Completing the load-more state on every branch lets the adapter fire onLoadMoreRequested
        // again at the next scroll to the end.
        adapter.loadMoreComplete()
    }

    // Uses the flag set by the last result. The page is incremented before getList, because
    // getList reads the page field rather than a parameter.
    override fun onLoadMoreRequested() {
        refreshLayout.setEnableRefresh(true)
        if (isNext) {
            page++
            getList(distance, duration, genderRequirements, keyword, maxPeople, minPeople, maxPrice, minPrice, sort)
        } else {
            // No further pages: the adapter shows its end state and stops requesting more until
            // setData replaces the data with a new first page.
            adapter.loadMoreEnd()
        }
        refreshLayout.setEnableRefresh(true)
    }

}
