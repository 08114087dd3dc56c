/*
 * Drives the sport order screens against the `backend` objects. Each test books a course there,
 * opens a screen by its router path and waits for the list to show the expected texts. It then
 * clicks through and checks both the screen and the backend's order record. The first test reopens
 * screens after each backend change, so each list read shows the state at that point. `complain`
 * and `historyOfAFinishedClass` build both complaint tests on one finished 跳水课 order.
 */
package com.quanono.yook.module.sport

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import backend.OrderState
import backend.orderState
import backend.sport
import backend.newUser
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.course.ui.activity.CourseDetailActivity
import com.quanono.yook.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The order lists follow an order through its states; cancelling, complaints, evaluations. */
class OrdersTest : AppTest() {
    /**
     * One hour in milliseconds; `3 * hour` puts a booking 10,800,000 ms in the past and `24 *
     * hour` a day ahead.
     */
    private val hour = 3_600_000L

    /**
     * Runs 50 ms of the main looper before reading the texts, so posted adapter updates and layout
     * have been applied before the rows are read.
     */
    private fun rows(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    /**
     * Starts the screen through the router and returns the activity built from the intent it
     * started; each call gives a new instance, so reopening a path reads the current backend
     * state.
     */
    private fun open(path: String): Activity {
        ARouterUtil.startActivity(path)
        return follow(nextStarted())
    }

    /**
     * Presses the positive button of the most recent dialog; the cast fails if that dialog is not
     * a MaterialDialog.
     */
    private fun confirmDialog() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()


    /**
     * The booking started three hours ago and is unpaid, so it is first listed under
     * to-be-confirmed with a payment countdown and a 去支付 button.
     */
    @Test
    fun anOrderMovesFromConfirmingToCarryingOutToEvaluatingAndHistory() {
        val me = signIn("13800000251")
        val coach = backend.newUser("13800000252").apply { userName = "李教练" }
        val order = backend.bookCourse(me, coach, "游泳课", System.currentTimeMillis() - 3 * hour, paid = false)

        val confirming = open("/sport/toBeConfirmed")
        waitUntil { rows(confirming.findViewById(R.id.rv)).contains("游泳课") }
        assertTrue(rows(confirming.findViewById(R.id.rv)).containsAll(listOf("李教练", "剩余付款时间还有30分钟", "去支付")))
        // Setting the status on the backend record moves the order past payment without going
        // through a payment screen; the same path reopened then shows the confirmation countdown
        // instead.
        order.status = OrderState.ORDER_TO_BE_CARRIED_OUT
        val paid = open("/sport/toBeConfirmed")
        waitUntil { rows(paid.findViewById(R.id.rv)).contains("剩余确认时间还有1440分钟") }

        // After the coach confirms, the order is read from the carried-out screen's `vp` pager
        // rather than an `rv` list.
        backend.confirmByCoach(order)
        val carrying = open("/sport/toBeCarriedOut")
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("游泳课") }
        assertTrue(rows(carrying.findViewById(R.id.vp)).containsAll(listOf("已结束", "投诉退款", "忘记打卡")))
        // Clicking btn3 and confirming its dialog takes the order off the carried-out list, which
        // then shows 暂无数据.
        click(carrying.findViewById(R.id.btn3))
        confirmDialog()
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("暂无数据") }

        val evaluating = open("/sport/toBeEva")
        waitUntil { rows(evaluating.findViewById(R.id.rv)).contains("游泳课") }
        click(evaluating.findViewById(R.id.btnEva))
        // The evaluate button starts the release screen, which must show the coach's and the
        // course's names before the text is typed.
        val release = follow<Activity>(nextStarted())
        assertTrue(texts(release.window.decorView).containsAll(listOf("李教练", "游泳课")))
        release.findViewById<EditText>(R.id.etEvaContent).setText("教练很耐心")
        click(release.findViewById(R.id.btnNext))
        // Once the release screen finishes, the evaluation is read from the backend order's map
        // under "content".
        waitUntil { release.isFinishing }
        assertEquals("教练很耐心", backend.sport.orders.single { it.id == order.id }.evaluation!!["content"])
        // The same text is expected in the course's comment list, opened by the order's goodsId.
        val course = launch(CourseDetailActivity::class.java, Intent().putExtra("courseId", order.goodsId))
        waitUntil { texts(course.findViewById(R.id.courseDetailCommentRv)).contains("教练很耐心") }
        // A reopened to-be-evaluated list no longer holds the evaluated order.
        val evaluated = open("/sport/toBeEva")
        waitUntil { rows(evaluated.findViewById(R.id.rv)).contains("暂无数据") }

        val history = open("/order/historyOrder")
        waitUntil { rows(history.findViewById(R.id.rv)).contains("游泳课") }
        // The order ends with state "finished" and is listed in the history.
        assertEquals("finished", backend.sport.orders.single { it.id == order.id }.state)
    }

    /** Complains about the history's order, typing each of typed in turn as the amount. */
    private fun complain(history: Activity, vararg typed: String): Activity {
        click(history.findViewById(R.id.btnComplaint))
        val complaint = follow<Activity>(nextStarted())
        waitUntil { texts(complaint.window.decorView).containsAll(listOf("李教练", "跳水课", "¥100.0")) }
        click(complaint.findViewById(R.id.btnComplaint))
        // The reason dialog is searched level by level: each level holds the children of the
        // previous one, and an empty level ends the sequence. `first` throws if no TextView reads
        // 教练未出现.
        val reasons = ShadowDialog.getLatestDialog().window!!.decorView
        generateSequence(listOf(reasons)) { level -> level.flatMap { (it as? ViewGroup)?.children?.toList() ?: emptyList() }.ifEmpty { null } }
            .flatten().first { it is TextView && it.text == "教练未出现" }.performClick()
        // Each entry replaces the previous one, so only the last stays in the field, though the
        // field sees every edit in turn; ".", "" leaves it empty.
        typed.forEach { complaint.findViewById<EditText>(R.id.etPrice).setText(it) }
        click(complaint.findViewById(R.id.btnNext))
        return complaint
    }

    /** Signs in with a finished 跳水课 booked from 李教练, and opens the order history that lists it. */
    private fun historyOfAFinishedClass(phone: String, coachPhone: String) = run {
        val me = signIn(phone)
        val booked = backend.bookCourse(me, backend.newUser(coachPhone).apply { userName = "李教练" }, "跳水课", System.currentTimeMillis() - 3 * hour)
        backend.confirmByCoach(booked)
        // The backend record is marked finished straight after confirmation, and the returned pair
        // carries it so that tests can read its complaint later.
        val order = backend.sport.orders.single { it.id == booked.id }.apply { state = "finished"; finishDate = System.currentTimeMillis() }
        val history = open("/order/historyOrder")
        waitUntil { rows(history.findViewById(R.id.rv)).contains("跳水课") }
        order to history
    }

    @Test
    fun aComplaintShowsTheOrdersDetailsAndASecondOneTheServersMessage() {
        val (order, history) = historyOfAFinishedClass("13800000255", "13800000256")

        // A first complaint of 60 is accepted with 提交成功; the filter keeps only the money and
        // reason keys of the complaint map, so other keys do not affect the comparison.
        val first = complain(history, "60")
        waitUntil { first.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertEquals(mapOf("money" to 60.0, "reason" to "教练未出现"), order.complaint!!.filterKeys { it == "money" || it == "reason" })

        // A second complaint on the same order is refused with the server's 该订单已投诉 message.
        complain(history, "30")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该订单已投诉" }
    }

    @Test
    fun aLonePointThenAClearedAmountClaimsTheWholeSum() {
        val (order, history) = historyOfAFinishedClass("13800000257", "13800000258")
        // Typing "." and then clearing the field leaves no amount; the complaint still goes
        // through and records 100.0, the ¥100.0 the complaint screen showed.
        val complaint = complain(history, ".", "")
        waitUntil { complaint.isFinishing }
        assertEquals(100.0, order.complaint!!["money"])
    }

    @Test
    fun cancellingAConfirmedBookingRefundsMostOfItAndEmptiesTheList() {
        val me = signIn("13800000253")
        // The booking is a day ahead, so the carried-out list offers 取消预约 for it.
        val order = backend.bookCourse(me, backend.newUser("13800000254"), "网球课", System.currentTimeMillis() + 24 * hour)
        backend.confirmByCoach(order)
        val carrying = open("/sport/toBeCarriedOut")
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("取消预约") }
        // btn2 plus its confirmation cancels, and the record's state turns "cancelled".
        click(carrying.findViewById(R.id.btn2))
        confirmDialog()
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("暂无数据") }
        assertEquals("cancelled", backend.sport.orders.single { it.id == order.id }.state)
        // The user's balance after cancelling must be 97.0, within 0.001.
        assertEquals(97.0, backend.orderState.balances[me.id]!!, 0.001)
    }
}
