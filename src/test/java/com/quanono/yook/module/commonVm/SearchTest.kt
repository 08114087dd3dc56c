package com.quanono.yook.module.commonVm

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.searchRow
import backend.searchable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.ui.SearchActivity
import com.quanono.yook.module.commonVm.ui.fragment.SearchActiveFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchAllFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchCourseFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchUserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** J10: search by keyword under each tab. */
class SearchTest : AppTest() {
    private val tabs = listOf(SearchAllFragment::class.java, SearchCourseFragment::class.java,
        SearchActiveFragment::class.java, SearchUserFragment::class.java)

    private fun list(screen: SearchActivity, tab: Int): RecyclerView {
        val page: Fragment = screen.supportFragmentManager.fragments.first { tabs[tab].isInstance(it) }
        return page.requireView().findViewById(R.id.rv)
    }

    @Suppress("UNCHECKED_CAST")
    private fun titles(screen: SearchActivity, tab: Int): List<String> =
        (list(screen, tab).adapter as BaseQuickAdapter<SearchEntity, *>).data.map { if (tab == 3) it.userName else it.title + it.content }

    /** Types the keyword, picks the tab and taps search; waits for the answer. */
    private fun search(screen: SearchActivity, keyword: String, tab: Int) {
        screen.findViewById<EditText>(R.id.etSearch).setText(keyword)
        screen.findViewById<ViewPager>(R.id.vp).currentItem = tab
        val before = list(screen, tab).adapter!!.itemCount
        click(screen.findViewById(R.id.btnSearch))
        waitUntil { list(screen, tab).adapter!!.itemCount != before }
    }

    @Test
    fun aKeywordListsMatchesUnderEachTab() {
        val me = signIn()
        val runner = signIn("13800000002", "跑步达人")
        signIn("13800000003", "游泳健将")
        backend.searchable("1") { listOf(searchRow("p1", runner, "type" to "1", "imgOrVideo" to "3", "content" to "晨跑打卡")) }
        backend.searchable("2") { listOf(searchRow("c1", runner, "title" to "跑步入门课", "count" to 3), searchRow("c2", me, "title" to "瑜伽课")) }
        backend.searchable("3") { listOf(searchRow("a1", runner, "title" to "周末夜跑")) }
        val screen = launch(SearchActivity::class.java)
        val expected = listOf(listOf("晨跑打卡"), listOf("跑步入门课"), listOf("周末夜跑"), listOf("跑步达人"))
        for (tab in 0..3) {
            search(screen, "跑", tab)
            assertEquals(expected[tab], titles(screen, tab))
        }
    }

    @Test
    fun anEmptyKeywordTurnsSearchIntoCancel() {
        val screen = launch(SearchActivity::class.java)
        val button = screen.findViewById<TextView>(R.id.btnSearch)
        screen.findViewById<EditText>(R.id.etSearch).setText("跑")
        assertEquals("搜索", button.text)
        screen.findViewById<EditText>(R.id.etSearch).setText("")
        assertEquals("取消", button.text)
        click(button)
        assertTrue(screen.isFinishing)
    }
}
