/*
 * Checks the search screen over data published through the app's own repositories and written
 * straight into the backend. The screen's ViewPager holds four fragments in the order of tabs;
 * list finds the RecyclerView of the fragment matching a tab index, and titles maps that adapter's
 * rows to text. search types the keyword, switches the pager and taps search, then waits for that
 * tab's row count to change. Each call must therefore give a count different from the one shown
 * before. A tapped result row is checked through the intent it starts: its simple class name and
 * one id extra.
 */
package com.quanono.yook.module.commonVm

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.ApiError
import backend.Course
import backend.courseState
import backend.home
import backend.installHome
import backend.searchable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.activity.repos.ActivityRepo
import com.quanono.yook.module.commonVm.entity.SearchEntity
import com.quanono.yook.module.commonVm.ui.SearchActivity
import com.quanono.yook.module.commonVm.ui.fragment.SearchActiveFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchAllFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchCourseFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchUserFragment
import com.quanono.yook.module.home.repos.HomeRepo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Search by keyword under each tab, over what was published. */
class SearchTest : AppTest() {
    /**
     * Position here is the tab index: 0 all, 1 courses, 2 activities, 3 users; list and titles
     * rely on this order.
     */
    private val tabs = listOf(SearchAllFragment::class.java, SearchCourseFragment::class.java,
        SearchActiveFragment::class.java, SearchUserFragment::class.java)

    private fun list(screen: SearchActivity, tab: Int): RecyclerView {
        // first throws NoSuchElementException while the fragment of that tab has not been created.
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
        // The count before the tap is the baseline; a new result with exactly as many rows would
        // leave waitUntil waiting.
        val before = list(screen, tab).adapter!!.itemCount
        click(screen.findViewById(R.id.btnSearch))
        waitUntil { list(screen, tab).adapter!!.itemCount != before }
    }

    @Test
    fun aKeywordListsMatchesUnderEachTab() {
        signIn()
        // runner signs in second and publishes everything below, so it owns these posts and
        // activities.
        val runner = signIn("13800000002", "越野跑达人")
        // Published as the app publishes them; a private post and a draft are not found by others.
        val active = runBlocking {
            // The first post carries jurisdiction "3" and the second none; only the second, the
            // last of the home posts, is expected under the all tab.
            HomeRepo().publishDynamic(mapOf("content" to "越野跑打卡", "jurisdiction" to "3"))
            HomeRepo().publishDynamic(mapOf("content" to "越野跑打卡"))
            ActivityRepo().postSaveActive2(mapOf("title" to "周末越野跑团", "activeStatus" to "1"))
            // Only this save's id is kept, as data cast to String, for the activities row; the
            // save with activeStatus "1" is the draft that stays out.
            ActivityRepo().postSaveActive2(mapOf("title" to "周末越野跑团", "activeStatus" to "2")).data as String
        }
        // A third user searches, so the results are those seen by someone other than the runner.
        signIn("13800000003", "游泳健将")
        // The course is put straight into the backend map with courseStatus 2 and the runner as
        // owner, without going through the publish screens.
        val course = Course(backend.nextId(), runner.id).apply { title = "越野跑入门课"; courseStatus = 2 }
        backend.courseState.courses[course.id] = course
        val screen = launch(SearchActivity::class.java)
        // Each row holds the expected text, the simple class name of the started screen, the extra
        // key that carries the id, and the id itself; row order follows tab order.
        val expected = listOf(listOf("越野跑打卡", "HomeDynamicActivity", "dynamicId", backend.home.posts.last().id),
            listOf("越野跑入门课", "CourseDetailActivity", "courseId", course.id),
            listOf("周末越野跑团", "ActiveDetailActivity", "ID", active),
            listOf("越野跑达人", "HomePageActivity", "otherUserId", runner.id))
        for ((tab, row) in expected.withIndex()) {
            search(screen, "越野跑", tab)
            assertEquals(listOf(row[0]), titles(screen, tab))
            // A row can be clicked only once RecyclerView has laid it out; before layout there is
            // no view holder at position 0.
            waitUntil { list(screen, tab).findViewHolderForAdapterPosition(0) != null }
            click(list(screen, tab).findViewHolderForAdapterPosition(0)!!.itemView)
            val opened = nextStarted()
            // shortClassName may keep a package part, so only the text after the last dot is
            // compared.
            assertEquals(row[1], opened.component!!.shortClassName.substringAfterLast('.'))
            assertEquals(row[3], opened.getStringExtra(row[2]))
        }
    }

    @Test
    fun aPasswordActivityAsksForItsPasswordFirst() {
        signIn("13800000004", "夜跑领队")
        // Saved with activeStatus "2" and an encryptedPassword, so tapping its result opens a
        // password dialog instead of the detail.
        runBlocking { ActivityRepo().postSaveActive2(mapOf("title" to "私密夜跑", "activeStatus" to "2", "encryptedPassword" to "8888")) }
        signIn()
        val screen = launch(SearchActivity::class.java)
        search(screen, "私密夜跑", 2)
        waitUntil { list(screen, 2).findViewHolderForAdapterPosition(0) != null }
        click(list(screen, 2).findViewHolderForAdapterPosition(0)!!.itemView)
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming with the input left empty gives the toast and leaves the dialog showing.
        click(dialog.findViewById(R.id.dialogRequireBtnConfirm))
        assertEquals("请输入口令", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aSecondPageIsAddedAtTheEndAndNoMatchShowsTheEmptyView() {
        (1..12).forEach { signIn("1390000%04d".format(it), "跑者$it") }
        val screen = launch(SearchActivity::class.java)
        search(screen, "跑者", 3)
        // The first page holds 10 rows; scrolling to position 10 reaches the end and loads the
        // remaining 2, which makes 12.
        assertEquals(10, titles(screen, 3).size)
        list(screen, 3).scrollToPosition(10)
        waitUntil { titles(screen, 3).size == 12 }
        search(screen, "没有这个人", 3)
        // With nothing found, the list shows its empty view, whose text is the only text compared
        // here.
        assertEquals(listOf("暂无数据"), texts(list(screen, 3)))
    }

    @Test
    fun aServerErrorShowsItsMessage() {
        // The search handler for "1" is replaced by one that throws, so the screen takes its error
        // path and shows the ApiError message.
        backend.searchable("1") { throw ApiError(500, "搜索服务繁忙") }
        val screen = launch(SearchActivity::class.java)
        screen.findViewById<EditText>(R.id.etSearch).setText("跑")
        // No tab is picked, so the search runs from the pager's current page.
        click(screen.findViewById(R.id.btnSearch))
        waitUntil { ShadowToast.getTextOfLatestToast() == "搜索服务繁忙" }
        backend.installHome() // the feed hands its posts to search again
    }

    @Test
    fun anEmptyKeywordTurnsSearchIntoCancel() {
        val screen = launch(SearchActivity::class.java)
        val button = screen.findViewById<TextView>(R.id.btnSearch)
        // The button reads "搜索" while the field has text and "取消" once the field is empty; tapping
        // it in that state closes the screen.
        screen.findViewById<EditText>(R.id.etSearch).setText("跑")
        assertEquals("搜索", button.text)
        screen.findViewById<EditText>(R.id.etSearch).setText("")
        assertEquals("取消", button.text)
        click(button)
        assertTrue(screen.isFinishing)
    }
}
