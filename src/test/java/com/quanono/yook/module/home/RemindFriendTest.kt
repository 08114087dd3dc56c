/*
 * Picks one of two other users on the remind screen and checks that the published post's reminder
 * list holds only that user's id. The candidates are seeded as the signed-in user's entry in
 * backend.mine.blacklists, and the remind screen is expected to list exactly those two. The remind
 * screen's result is passed back to the publish screen with receiveResult before the post is sent.
 */
package com.quanono.yook.module.home

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.home
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.home.ui.activity.DynamicPublishActivity
import com.quanono.yook.module.home.ui.activity.RemindFriendActivity
import com.quanono.yook.module.home.ui.adapter.RemindPersonAdapter
import com.quanono.yook.module.mine.otherUser
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Reminding friends of a post picked on the remind screen. */
class RemindFriendTest : AppTest() {
    @Before
    fun setUp() {
        backend.clearHome()
    }

    @Test
    fun theFriendsPickedAreRemindedOfThePost() {
        val me = signIn()
        val friends = listOf(otherUser("跑友甲"), otherUser("跑友乙"))
        // Written under the backend's mine lock, with the friends' ids in the order they were
        // created.
        synchronized(backend.mine) { backend.mine.blacklists[me.id] = friends.map { it.id }.toMutableList() }
        val publish = launch(DynamicPublishActivity::class.java)
        click(publish.findViewById(R.id.publishRemindRoot))
        val toRemind = nextStarted()
        val remind = follow<RemindFriendActivity>(toRemind)
        val rows = remind.findViewById<RecyclerView>(R.id.remindPersonRv)
        // Both rows must be laid out before clicking, and the row is then found by name because
        // the adapter's order is not assumed.
        waitUntil { rows.adapter!!.itemCount == 2 && rows.findViewHolderForAdapterPosition(1) != null }
        val row = (rows.adapter as RemindPersonAdapter).data.indexOfFirst { it.userName == "跑友乙" }
        click(rows.findViewHolderForAdapterPosition(row)!!.itemView)
        click(remind.findViewById(R.id.titleBarRightText))
        shadowOf(publish).receiveResult(toRemind, shadowOf(remind).resultCode, shadowOf(remind).resultIntent)

        publish.findViewById<EditText>(R.id.publishInput).setText("一起跑步")
        click(publish.findViewById(R.id.titleBarRightText))
        waitUntil { publish.isFinishing }
        // Only the picked friend, the second one, is reminded.
        assertEquals(listOf(friends[1].id), backend.home.posts.single().reminder)
    }
}
