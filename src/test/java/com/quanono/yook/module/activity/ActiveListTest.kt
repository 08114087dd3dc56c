/*
 * Checks the activity lists against activities seeded on the backend. It covers the list screen's
 * tabs by type, the hot list's paging and pull-to-refresh, and the cost filter buttons. Counts
 * come from the adapters' data, so rows not yet laid out still count.
 */
package com.quanono.yook.module.activity

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.newUser
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.R
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.activity.ui.activity.ActivityListActivity
import com.quanono.yook.module.activity.ui.activity.HotActiveListActivity
import com.quanono.yook.view.CommonViewPagerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test

/** Activity lists by type, and the hot list with paging and refresh. */
class ActiveListTest : ActiveTest() {
    @Suppress("UNCHECKED_CAST")
    private fun shown(rv: RecyclerView): List<String> =
        ((rv.adapter as BaseQuickAdapter<HotActiveListEntity, *>?)?.data ?: emptyList()).map { it.title }

    @Test
    fun listsByTypeAndHotListWithPagingAndRefresh() {
        signIn()
        val owner = backend.newUser("13900000018")
        (1..8).forEach { backend.publishActive(owner, "晨跑$it", typeId = "1") }
        backend.publishActive(owner, "环湖骑行", typeId = "2")

        val list = launch(ActivityListActivity::class.java)
        val vp = list.findViewById<ViewPager>(R.id.vp)
        // Pages are read only once the pager has its six tabs.
        waitUntil { vp.adapter?.count == 6 }
        val pages = vp.adapter as CommonViewPagerAdapter
        // Page 0 lists every type: the 8 runs of type 1 plus the ride of type 2 give 9.
        waitUntil { pages.getItem(0).view?.let { shown(it.findViewById(R.id.rv)).size } == 9 }
        vp.currentItem = 2
        // Page 2 holds only the activity of typeId 2.
        waitUntil { pages.getItem(2).view?.let { shown(it.findViewById(R.id.rv)) } == listOf("环湖骑行") }

        click(list.findViewById(R.id.btnActivityList))
        val hot = follow<HotActiveListActivity>(nextStarted())
        val rv = hot.findViewById<RecyclerView>(R.id.hotCourseRv)
        // The hot list loads 6 at first, and scrolling to the last row loads the remaining 3,
        // giving 9.
        waitUntil { shown(rv).size == 6 }
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        waitUntil { shown(rv).size == 9 }

        backend.publishActive(owner, "夜跑")
        hot.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Refresh starts over at the first page: 6 rows again, with the newly published run first.
        waitUntil { shown(rv).size == 6 && shown(rv)[0] == "夜跑" }
    }

    @Test
    fun theCostFiltersKeepFreePaidOrPasswordActivities() {
        signIn()
        val owner = backend.newUser("13900000022")
        backend.publishActive(owner, "免费晨跑")
        backend.publishActive(owner, "收费晨跑", cost = 20.0)
        backend.publishActive(owner, "口令晨跑", password = "8888")
        val vp = launch(ActivityListActivity::class.java).findViewById<ViewPager>(R.id.vp)
        waitUntil { vp.adapter?.count == 6 }
        val all = (vp.adapter as CommonViewPagerAdapter).getItem(0)
        waitUntil { all.view?.let { shown(it.findViewById(R.id.rv)).size } == 3 }
        val rv = all.requireView().findViewById<RecyclerView>(R.id.rv)

        // Each button replaces the list. Paid keeps the one with a cost and password keeps the one
        // with a password. Free keeps every one costing 0, the password one included.
        for ((button, titles) in listOf(R.id.btnCost to setOf("收费晨跑"), R.id.btnPwd to setOf("口令晨跑"),
                R.id.btnFree to setOf("免费晨跑", "口令晨跑"))) {
            click(all.requireView().findViewById(button))
            waitUntil { shown(rv).toSet() == titles }
        }
    }
}
