/*
 * Drives ChatActivity the way the app opens it: an ARouter path with a bundle, with the resulting
 * intent built into a live activity. The views and input helpers search the chat fragment's view
 * tree, because the input and send button are reached by type rather than by id. leave runs the
 * back press before tearing the activity down; the draft test depends on that sequence. The tests
 * cover sending a message, seeing it in the conversation row, recalling it, titling a chat with an
 * unfetched user, and keeping an unsent draft.
 */
package com.quanono.yook.module.message

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.newUser
import com.hyphenate.easeui.widget.EaseTitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.message.ui.activity.ChatActivity
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.msg.EaseUserDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** A chat with a user, through the chat stand-in and the local user cache. */
class ChatTest : AppTest() {

    /** Opens the chat with a user the way the app's screens do. */
    private fun openChat(userId: String): ActivityController<ChatActivity> {
        // chatType 1 is passed as the app passes it. The intent ARouter starts is captured by
        // nextStarted and built with Robolectric's setup, which takes the activity through create,
        // start and resume.
        ARouterUtil.startParamsActivity("/msg/chat", Bundle().apply { putString("conversationId", userId); putInt("chatType", 1) })
        return Robolectric.buildActivity(ChatActivity::class.java, nextStarted()).setup()
    }

    private fun title(chat: ChatActivity) = chat.findViewById<EaseTitleBar>(R.id.title_bar_message).title

    /** A view and every view under it. */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * The first EditText under the chat fragment is taken as the message input.
     */
    private fun input(chat: ChatActivity) = views(chat.findViewById(R.id.fl_fragment)).filterIsInstance<EditText>().first()

    private fun leave(chat: ActivityController<ChatActivity>) {
        // The back press runs before pause, stop and destroy, so the chat's own back handling
        // happens while the activity is still alive; anUnsentTextWaitsForTheNextVisit needs the
        // draft to survive this.
        chat.get().onBackPressed()
        chat.pause().stop().destroy()
    }

    @Test
    fun sendingAndRecallingAText() {
        signIn("13800390001")
        val friend = backend.newUser("13800390002").apply { userName = "阿泳" }
        val tab = openMessageTab()
        val chat = openChat(friend.id)
        // The chat waits until the friend is cached locally, so the conversation row later shows
        // the name "阿泳" instead of the id.
        waitUntil { EaseUserDatabase.getDatabase(chat.get()).easeUserDao().getUserListByUserId(friend.id).isNotEmpty() }

        val messages = chat.get().findViewById<View>(R.id.fl_fragment)
        input(chat.get()).setText("下午一起游泳")
        // The first Button under the chat fragment is taken as the send button.
        click(views(messages).filterIsInstance<Button>().first())
        assertTrue(texts(messages).contains("下午一起游泳"))
        leave(chat)
        waitUntil { texts(tab.view).contains("下午一起游泳") }
        // The row shows exactly the sender's name, then the last message.
        assertEquals(listOf("阿泳", "下午一起游泳"), texts(row(tab.view, "下午一起游泳")))

        click(row(tab.view, "下午一起游泳"))
        val again = Robolectric.buildActivity(ChatActivity::class.java, nextStarted()).setup().get()
        assertEquals("阿泳", title(again))
        val list = again.findViewById<View>(R.id.fl_fragment)
        assertTrue(texts(list).contains("下午一起游泳"))
        views(list).first { it is TextView && it.text.toString() == "下午一起游泳" }.performLongClick()
        // Long-pressing the message opens a menu; index 2 is the item after which the text must
        // disappear from the list.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(2)
        waitUntil { !texts(list).contains("下午一起游泳") }
    }

    @Test
    fun aUserNotYetFetchedIsNotTitledWithTheLastOneFetched() {
        signIn("13800390005")
        // Only the first user has a name set; the second has none.
        val first = backend.newUser("13800390006").apply { userName = "阿泳" }
        val second = backend.newUser("13800390007")
        openMessageTab()
        val chat = openChat(first.id)
        waitUntil { EaseUserDatabase.getDatabase(chat.get()).easeUserDao().getUserListByUserId(first.id).isNotEmpty() }
        leave(chat)
        // The chat with the second, not yet fetched user must be titled with that user's id, not
        // with the first user's name left over from the previous chat.
        assertEquals(second.id, title(openChat(second.id).get()))
    }

    @Test
    fun anUnsentTextWaitsForTheNextVisit() {
        signIn("13800390003")
        val friend = backend.newUser("13800390004")
        val chat = openChat(friend.id)
        input(chat.get()).setText("还没写完")
        leave(chat)
        val again = openChat(friend.id).get()
        // The text typed but not sent before leaving must be back in the input on the next visit.
        assertEquals("还没写完", input(again).text.toString())
    }
}
