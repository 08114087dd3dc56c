package com.quanono.yook.module.sport

import android.app.Activity
import android.os.Looper
import android.view.View
import backend.SportOrder
import backend.User
import backend.addSportOrder
import backend.newUser
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J25: the order lists follow an order through its states; cancelling, complaints, evaluations. */
class OrdersTest : AppTest() {
    private val hour = 3_600_000L

    private fun rows(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    private fun open(path: String): Activity {
        ARouterUtil.startActivity(path)
        return follow(nextStarted())
    }

    private fun confirmDialog() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    private fun order(buyer: User, coach: User, title: String, start: Long) = backend.addSportOrder(SportOrder(backend.nextId(), buyer.id,
        coach.id, "1", "course-$title", title, "", 100.0, start, start + hour, "湖边操场", 22.5431, 114.0579))

    @Test
    fun anOrderMovesFromConfirmingToCarryingOutToEvaluatingAndHistory() {
        val me = signIn("13800000251")
        val coach = backend.newUser("13800000252").apply { userName = "李教练" }
        val order = order(me, coach, "游泳课", System.currentTimeMillis() - 3 * hour)

        val confirming = open("/sport/toBeConfirmed")
        waitUntil { rows(confirming.findViewById(R.id.rv)).contains("游泳课") }
        assertTrue(rows(confirming.findViewById(R.id.rv)).containsAll(listOf("李教练", "剩余付款时间还有30分钟", "去支付")))

        order.state = "confirmed"
        val carrying = open("/sport/toBeCarriedOut")
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("游泳课") }
        assertTrue(rows(carrying.findViewById(R.id.vp)).containsAll(listOf("已结束", "投诉退款", "忘记打卡")))
        click(carrying.findViewById(R.id.btn3))
        confirmDialog()
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("暂无数据") }

        val evaluating = open("/sport/toBeEva")
        waitUntil { rows(evaluating.findViewById(R.id.rv)).contains("游泳课") }
        val history = open("/order/historyOrder")
        waitUntil { rows(history.findViewById(R.id.rv)).contains("游泳课") }
        assertEquals("finished", order.state)
    }

    @Test
    fun cancellingAConfirmedBookingRefundsMostOfItAndEmptiesTheList() {
        val me = signIn("13800000253")
        val order = order(me, backend.newUser("13800000254"), "网球课", System.currentTimeMillis() + 24 * hour)
        order.state = "confirmed"
        val carrying = open("/sport/toBeCarriedOut")
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("取消预约") }
        click(carrying.findViewById(R.id.btn2))
        confirmDialog()
        waitUntil { rows(carrying.findViewById(R.id.vp)).contains("暂无数据") }
        assertEquals("cancelled", order.state)
        assertEquals(97.0, order.refund, 0.001)
    }
}
