/*
 * Opens another user's home page by their id and waits for their name and their one post. It then
 * drives the follow button and two entries of the title-bar menu. chooseRow picks a menu entry,
 * and choose confirms the dialog that entry opens. Each action is checked twice: on screen,
 * through the follow button's text, and in the backend's follow, report or block records.
 */
package com.quanono.yook.module.mine

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.home
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.home.entity.DynamicEntity
import com.quanono.yook.module.mine.ui.activity.HomePageActivity
import com.quanono.yook.module.mine.ui.adapter.HomeDynamicFragmentAdapter
import com.quanono.yook.module.mine.ui.fragment.HomeDynamicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Another user's home page with their posts; follow, report, add to the blacklist. */
class HomePageTest : AppTest() {
    /** Clicks the row showing text in the menu that opens under the title bar (the row, not its label, takes the click). */
    private fun chooseRow(text: String) {
        // The popup is the newest one the Robolectric application shadow recorded. Its content
        // must hold exactly one RecyclerView, and laying that out creates the rows so the text can
        // be found.
        val rows = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.all(RecyclerView::class.java).single()
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        click(rows.textView(text).parent.parent as View)
    }

    @Test
    fun theirPostsShowAndTheyAreFollowedReportedAndBlocked() {
        val me = signInNew()
        val other = otherUser("跑者")
        addPost(other, "晨跑五公里")
        val page = launch(HomePageActivity::class.java, Intent().putExtra("otherUserId", other.id))
        waitUntil { page.findViewById<TextView>(R.id.tvUserName).text.toString() == "跑者" }
        // The page must hold exactly one post-list fragment, or single throws.
        val posts = page.supportFragmentManager.fragments.filterIsInstance<HomeDynamicFragment>().single()
        val rv = posts.requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil { (rv.adapter as HomeDynamicFragmentAdapter).data.map(DynamicEntity::content) == listOf("晨跑五公里") }

        val follow = page.findViewById<TextView>(R.id.userInfoFollowBtn)
        click(follow)
        // The follow button itself changes its text once the follow is stored.
        waitUntil { follow.text.toString() == "已关注" }
        assertTrue(backend.home.follows(me.id, other.id))

        click(page.findViewById(R.id.titleBarRightBtn))
        chooseRow("举报")
        choose("头像违规")
        // Waits for a report linking both users, then reads the reason from my latest report.
        waitUntil { backend.mine.reports.any { it.userId == me.id && it.reportedId == other.id } }
        assertEquals("头像违规", backend.mine.reports.last { it.userId == me.id }.content)

        click(page.findViewById(R.id.titleBarRightBtn))
        chooseRow("加黑名单")
        choose("确认拉黑")
        // After blocking, the same follow button shows 已拉黑 instead of a follow state.
        waitUntil { follow.text.toString() == "已拉黑" }
        assertTrue(backend.mine.blocked(me.id, other.id))
    }
}
