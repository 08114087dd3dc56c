/*
 * Seeds two users into the signed-in user's blacklist in the backend, opens BlackListActivity,
 * removes the first listed entry through its confirmation, and checks both the adapter's data and
 * the backend list.
 */
package com.quanono.yook.module.mine

import androidx.recyclerview.widget.RecyclerView
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.BlackListActivity
import com.quanono.yook.module.mine.ui.adapter.BlackListAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The blacklist and removing from it. */
class BlackListTest : AppTest() {
    @Test
    fun blockedUsersAreListedAndOneIsRemoved() {
        val user = signInNew()
        val first = otherUser("甲")
        val second = otherUser("乙")
        // The blacklist is written under a lock on backend.mine, as CertificateTest does for
        // certificates; the order is first, second.
        synchronized(backend.mine) { backend.mine.blacklists[user.id] = mutableListOf(first.id, second.id) }
        val black = launch(BlackListActivity::class.java)
        val rv = black.findViewById<RecyclerView>(R.id.rv)
        val adapter = rv.adapter as BlackListAdapter
        // The screen lists the entries in reverse of the stored order, so the second user is
        // listed first.
        waitUntil { adapter.data.map { it.userInfo.userName } == listOf("乙", "甲") }
        // A RecyclerView creates view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        click(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.btnRemove))
        // The remove is confirmed in a dialog, which is answered with its confirm label.
        choose("确定")
        waitUntil { adapter.data.map { it.userInfo.userName } == listOf("甲") }
        // Removing "乙" leaves only the first user in the backend's list.
        assertEquals(listOf(first.id), backend.mine.blacklists[user.id])
    }
}
