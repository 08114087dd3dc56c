/*
 * Checks the three follow lists in MyFollowListActivity against follow links set up on the
 * backend. page switches the ViewPager and finds that tab's fragment. rows reads a list's adapter
 * data as "name:label" strings, and row finds one row's view so its buttons can be clicked. The
 * test follows back a fan, then unfollows a user, and checks both the screen and the backend
 * follow set.
 */
package com.quanono.yook.module.mine

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.home
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.MyFollowListActivity
import com.quanono.yook.module.mine.ui.adapter.MyConcernsAdapter
import com.quanono.yook.module.mine.ui.fragment.FollowListFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The follow, friend and fan lists. */
class FollowListTest : AppTest() {
    /**
     * ViewPager index 0, 1 and 2 match fragments whose TabPosition argument is 1, 2 and 3. The
     * list is measured and laid out at 1080x1920 so its view holders exist for row.
     */
    private fun MyFollowListActivity.page(index: Int): RecyclerView {
        findViewById<ViewPager>(R.id.vp).currentItem = index
        val fragment = supportFragmentManager.fragments.filterIsInstance<FollowListFragment>()
            .single { it.arguments!!.getInt("TabPosition") == index + 1 }
        return fragment.requireView().findViewById<RecyclerView>(R.id.rv).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    }

    /** Each row's name and label ("密友", "已关注", or "关注" when not followed back). */
    private val RecyclerView.rows: Set<String>
        get() = (adapter as MyConcernsAdapter).data.map { it.userName + ":" + mapOf("1" to "已关注", "2" to "密友", "3" to "关注")[it.type] }.toSet()

    /**
     * Throws if the name is not in the data, since indexOfFirst gives -1, or if its row has no
     * view holder yet.
     */
    private fun RecyclerView.row(name: String) =
        findViewHolderForAdapterPosition((adapter as MyConcernsAdapter).data.indexOfFirst { it.userName == name })!!.itemView

    @Test
    fun fansAreFollowedBackAndFollowedUsersUnfollowed() {
        val me = signInNew()
        val (a, b, c) = listOf("阿甲", "阿乙", "阿丙").map { otherUser(it) }
        follows(me, a, b)
        follows(a, me)
        follows(c, me)
        val lists = launch(MyFollowListActivity::class.java, Intent().putExtra("intItem", 2))
        val fans = lists.page(2)
        waitUntil { fans.rows == setOf("阿甲:密友", "阿丙:关注") }
        click(fans.row("阿丙").findViewById(R.id.btnFollow))
        // Following 阿丙 back turns that row into 密友 in place.
        waitUntil { fans.rows == setOf("阿甲:密友", "阿丙:密友") }
        val followed = lists.page(0)
        waitUntil { followed.rows == setOf("阿甲:密友", "阿乙:已关注", "阿丙:密友") }
        click(followed.row("阿乙").findViewById(R.id.btnNotFollow))
        // Unfollowing asks for confirmation in a dialog first.
        choose("不关注")
        waitUntil { followed.rows == setOf("阿甲:密友", "阿丙:密友") }
        // After the unfollow, my follow set on the backend holds only 阿甲 and 阿丙.
        assertEquals(setOf(a.id, c.id), backend.home.follows[me.id])
        val friends = lists.page(1)
        waitUntil { friends.rows == setOf("阿甲:密友", "阿丙:密友") }
    }
}
