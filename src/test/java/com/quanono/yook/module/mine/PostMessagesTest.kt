/*
 * Leaves one comment and one like on a fresh post of the signed-in user, then checks the
 * new-message badge on my posts and the two message screens. messages turns an adapter's rows into
 * "name:content" strings, so a like, which has no text, reads as "点赞者:".
 */
package com.quanono.yook.module.mine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.PostComment
import backend.home
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.DynamicMsgActivity
import com.quanono.yook.module.mine.ui.activity.DynamicNewMsgActivity
import com.quanono.yook.module.mine.ui.activity.MyDynamicActivity
import com.quanono.yook.module.mine.ui.adapter.DynamicMsgAdapter
import com.quanono.yook.module.mine.ui.fragment.DynamicMsgFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** Post messages, new ones and all of them. */
class PostMessagesTest : AppTest() {
    /**
     * Adds the comment and the like under the backend.home lock, the same lock addPost and follows
     * take.
     */
    private fun leaveMessages(): backend.User {
        val me = signInNew()
        val post = addPost(me, "我的动态", "1", "${backend.address}/upyun/p/1.jpg")
        val fan = otherUser("评论者")
        synchronized(backend.home) {
            backend.home.comments.add(PostComment(backend.nextId(), post.id, fan.id, "写得好", "0", "", "", "2024-05-02 09:00:00"))
            post.likes.add(otherUser("点赞者").id)
        }
        return me
    }

    private fun RecyclerView.messages() = (adapter as DynamicMsgAdapter).data.map { it.userInfo.userName + ":" + it.content }

    @Test
    fun newMessagesAreCountedThenReadOnce() {
        leaveMessages()
        val posts = launch(MyDynamicActivity::class.java)
        val badge = posts.findViewById<TextView>(R.id.tvNewMsg)
        waitUntil { badge.visibility == View.VISIBLE }
        // Two equals one comment plus one like.
        assertEquals("2条新信息", badge.text.toString())
        click(badge)
        val news = follow<DynamicNewMsgActivity>(nextStarted())
        val rv = news.findViewById<RecyclerView>(R.id.rv)
        // Compared as a set, so the order of comment and like does not matter.
        waitUntil { rv.messages().toSet() == setOf("评论者:写得好", "点赞者:") }
        val again = launch(MyDynamicActivity::class.java)
        // Waiting for the post list to fill makes sure the screen has loaded before the badge is
        // read. The badge stays hidden once the new messages were opened.
        waitUntil { (again.findViewById<RecyclerView>(R.id.rv).adapter as com.quanono.yook.module.mine.ui.adapter.MyDynamicAdapter).data.isNotEmpty() }
        assertEquals(View.GONE, again.findViewById<TextView>(R.id.tvNewMsg).visibility)
    }

    @Test
    fun allMessagesAreSplitIntoCommentsAndLikes() {
        leaveMessages()
        val all = launch(DynamicMsgActivity::class.java)
        // The fragment list is read once, right after launch. Both the comment page (TabPosition
        // 2) and the like page (TabPosition 3) must already be attached then, or single in page
        // throws.
        val pages = all.supportFragmentManager.fragments.filterIsInstance<DynamicMsgFragment>()
        fun page(type: Int) = pages.single { it.arguments!!.getInt("TabPosition") == type }.requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil { page(2).messages() == listOf("评论者:写得好") }
        // ViewPager item 1 shows the like page.
        all.findViewById<ViewPager>(R.id.vp).currentItem = 1
        waitUntil { page(3).messages() == listOf("点赞者:") }
    }
}
