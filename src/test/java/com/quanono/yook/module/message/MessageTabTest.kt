/*
 * Checks the conversation list tab's counters and rows, the system message screen and the order
 * confirmation screen. book seeds a paid order straight into the backend's order store, and
 * systemMessage and deliverTxtMessage seed the other two inputs. The tab is opened through
 * openMessageTab, and its counters are read with texts. Confirming or cancelling an order goes
 * through the backend's confirmation map, and reopening screens or pausing and resuming the tab
 * host is what clears the counts.
 */
package com.quanono.yook.module.message

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Order
import backend.OrderState
import backend.User
import backend.messages
import backend.newUser
import backend.orderState
import backend.systemMessage
import com.hyphenate.chat.EMClient
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.message.ui.activity.ChatActivity
import com.quanono.yook.module.message.ui.activity.ConfirmOrderMsgActivity
import com.quanono.yook.module.message.ui.activity.SystemMsgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The message tab with its conversations and counts, system messages, order confirmations. */
class MessageTabTest : AppTest() {

    /** A paid order of buyer's for a course of owner's. */
    private fun book(owner: User, buyer: User): Order =
        Order(backend.nextId(), "1", buyer.id, "c1", "游泳入门", "", owner.id, 220.0, "2026-01-02 10:00:00").apply {
            status = OrderState.ORDER_TO_BE_CARRIED_OUT
            makeUpFee = 20.0
            appointmentDate = "2026-01-05 09:00"
            backend.orderState.orders[id] = this
        }

    @Test
    fun countsSystemMessagesAndConfirmingAnOrder() {
        val owner = signIn("13800380001")
        val buyer = backend.newUser("13800380002").apply { userName = "小游" }
        val booking = book(owner, buyer)
        // One system message plus texts from two different users, so the tab must show one system
        // count, one order count and two conversation rows.
        backend.systemMessage(owner, "欢迎来到Yook")
        EMClient.getInstance().chatManager().deliverTxtMessage(buyer.id, "老师好")
        EMClient.getInstance().chatManager().deliverTxtMessage(backend.newUser("13800380008").apply { userName = "阿泳" }.id, "约课")

        val tab = openMessageTab().view
        waitUntil { texts(tab.findViewById(R.id.conversationOrderNum)) == listOf("1") }
        assertEquals(listOf("1"), texts(tab.findViewById(R.id.conversationSystemNum)))
        // The buyer's row reads name, message, unread count "1". For the other row only the name
        // is checked.
        waitUntil { texts(row(tab, "老师好")) == listOf("小游", "老师好", "1") && texts(row(tab, "约课"))[0] == "阿泳" }

        click(tab.findViewById(R.id.conversationSystemRoot))
        val system = follow<SystemMsgActivity>(nextStarted())
        waitUntil { texts(system.findViewById(R.id.rv)).contains("欢迎来到Yook") }

        click(tab.findViewById(R.id.conversationOrderRoot))
        val orders = follow<ConfirmOrderMsgActivity>(nextStarted())
        val rv = orders.findViewById<RecyclerView>(R.id.rv)
        waitUntil { texts(rv).contains("游泳入门") }
        // Each order item has btnSure, btnCancel and btnChat; the first item is the only order
        // here.
        click(rv.getChildAt(0).findViewById(R.id.btnSure))
        waitUntil { texts(rv).contains("已确认") }
        assertEquals("确认成功!", ShadowToast.getTextOfLatestToast())
        // Confirming records "3" for the booking in the backend and sends the buyer a system
        // message.
        assertEquals("3", backend.messages.confirmations[booking.id])
        assertTrue(backend.messages.systemMessages.any { it.userId == buyer.id })

        click(rv.getChildAt(0).findViewById(R.id.btnChat))
        val chat = nextStarted()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat opened from an order is with the buyer, passed as conversationId.
        assertEquals(buyer.id, chat.getStringExtra("conversationId"))
    }

    @Test
    fun anOrderHandledElsewhereShowsTheServersMessage() {
        val owner = signIn("13800380003")
        val booking = book(owner, backend.newUser("13800380004"))
        val orders = launch(ConfirmOrderMsgActivity::class.java)
        val rv = orders.findViewById<RecyclerView>(R.id.rv)
        waitUntil { rv.childCount == 1 }
        // The confirmation entry is changed only after the list has loaded, so the button is still
        // offered but the server answers that the order was already handled.
        backend.messages.confirmations[booking.id] = "2"
        click(rv.getChildAt(0).findViewById(R.id.btnCancel))
        waitUntil { ShadowToast.getTextOfLatestToast() == "该订单已处理" }
    }

    @Test
    fun countsClearOnceSeen() {
        val owner = signIn("13800380005")
        val friend = backend.newUser("13800380006")
        backend.systemMessage(owner, "系统维护通知")
        EMClient.getInstance().chatManager().deliverTxtMessage(friend.id, "在吗")
        val tab = openMessageTab()
        waitUntil { texts(tab.view.findViewById(R.id.conversationSystemNum)) == listOf("1") }
        // drop(1) skips the sender's name; the row must show the text and an unread count of "1".
        assertEquals(listOf("在吗", "1"), texts(row(tab.view, "在吗")).drop(1))

        // Opening the system message list and then the chat is what marks both as seen.
        launch(SystemMsgActivity::class.java).let { s -> waitUntil { texts(s.findViewById(R.id.rv)).isNotEmpty() } }
        click(row(tab.view, "在吗"))
        follow<ChatActivity>(nextStarted())
        // Pausing and resuming the tab's host makes the tab reload its counts.
        tab.host.pause().resume()
        waitUntil { texts(tab.view.findViewById(R.id.conversationSystemNum)).isEmpty() }
        // With the unread count cleared, the row holds only the name and the text.
        assertEquals(listOf(friend.userName, "在吗"), texts(row(tab.view, "在吗")))
    }

    @Test
    fun noOrdersShowTheEmptyView() {
        signIn("13800380007")
        val orders = launch(ConfirmOrderMsgActivity::class.java)
        // With no orders the list shows a single empty-view text.
        waitUntil { texts(orders.findViewById(R.id.rv)) == listOf("暂无数据") }
    }
}
