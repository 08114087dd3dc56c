/*
 * Covers ordering a course from its detail screen and paying for it at CashierActivity. buyer
 * signs in and sets that user's balance and pay password in backend.orderState. cashierFor skips
 * the order screen: it puts an unpaid 100-yuan Order into the backend and launches the cashier
 * with the order id, the price text and the "course" input type. payWithPassword picks the balance
 * method, taps pay and answers the password dialog. Each test then checks the order status and
 * balance, which stay at ORDER_TO_PAY and the starting amount unless a balance payment goes
 * through.
 */
package com.quanono.yook.module.course

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Order
import backend.OrderState
import backend.User
import backend.orderState
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.ui.CashierActivity
import com.quanono.yook.module.course.ui.activity.CourseDetailActivity
import com.quanono.yook.module.course.ui.activity.CourseOrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Ordering a course and paying it at the cashier. */
class CourseOrderTest : CourseAppTest() {

    /**
     * signIn decides who the buyer is; the balance and password are keyed by that user's id.
     */
    private fun buyer(balance: Double): User = signIn().also {
        backend.orderState.balances[it.id] = balance
        backend.orderState.payPasswords[it.id] = "123456"
    }

    /** An unpaid order of 100 yuan for buyer, at the cashier. */
    private fun cashierFor(buyer: User): Pair<Order, CashierActivity> {
        val course = course(coach(), "篮球", 100.0, "4")
        // The amount 100.0 matches the "100.00" price text passed to the cashier below.
        val order = Order(backend.nextId(), "1", buyer.id, course.id, course.title, course.cover, course.userId, 100.0, "2026-01-03 10:00:00")
        backend.orderState.orders[order.id] = order
        // "ID" carries the order id; the price is passed as text that is already formatted.
        val extras = Intent().putExtra("ID", order.id).putExtra("price", "100.00").putExtra("inputType", "course")
        return order to launch(CashierActivity::class.java, extras)
    }

    private fun payWithPassword(cashier: CashierActivity, password: String) {
        // The balance method is picked first, so tapping pay asks for the password in a dialog.
        click(cashier.findViewById(R.id.btnBalance))
        click(cashier.findViewById(R.id.btnPay))
        dialogView().find<EditText>(R.id.dialogRequireInput).setText(password)
        click(dialogView().find(R.id.dialogRequireBtnConfirm))
    }

    @Test
    fun ordersFromTheDetailAndPaysFromTheBalance() {
        val course = course(coach(), "网球", 100.0, "4")
        val buyer = buyer(500.0)
        val detail = launch(CourseDetailActivity::class.java, Intent().putExtra("courseId", course.id))
        waitUntil { detail.findViewById<TextView>(R.id.courseDetailTitle).text.isNotEmpty() }
        click(detail.findViewById(R.id.courseDetailBtnOrder))
        val order = follow<CourseOrderActivity>(nextStarted())
        // The course's cost of 100.0 shows as a total of 100.00.
        assertEquals("合计金额：￥100.00", order.findViewById<TextView>(R.id.courseOrderTotalPrice).text.toString())

        click(order.findViewById(R.id.courseOrderAddrRoot))
        // Picks the course's first place; without a place, creating the order stops, as
        // anOrderWithoutAPlaceShowsTheTip checks.
        pick(dialogView().find<RecyclerView>(R.id.popupAddrRv), 0)
        click(order.findViewById(R.id.courseOrderTimeSelectRoot))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(order.findViewById(R.id.courseOrderBtnCreate))
        val cashier = follow<CashierActivity>(nextStarted())
        assertEquals("￥100.00", cashier.findViewById<TextView>(R.id.tvOrderPrice).text.toString())

        payWithPassword(cashier, "123456")
        // single fails unless creating stored exactly one order for the buyer.
        val paid = backend.orderState.orders.values.single { it.userId == buyer.id }
        // A finishing cashier means the payment answer has come back.
        waitUntil { cashier.isFinishing }
        assertEquals(OrderState.ORDER_TO_BE_CARRIED_OUT, paid.status)
        // 500 − 100 = 400 left after paying from the balance.
        assertEquals(400.0, backend.orderState.balances[buyer.id]!!, 0.001)
        // The place picked on the order screen becomes the order's fieldId.
        assertEquals(course.fields[0].id, paid.fieldId)
    }

    @Test
    fun alipayGoesThroughTheBillingStandInAndStaysUnpaid() {
        val buyer = buyer(500.0)
        val (order, cashier) = cashierFor(buyer)
        click(cashier.findViewById(R.id.btnAliPay))
        click(cashier.findViewById(R.id.btnPay))
        // Thread.sleep passes real time for work on other threads; advance then moves
        // Robolectric's clock, and idle runs what is queued on the main looper.
        Thread.sleep(1500)
        advance(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // After the Alipay path the order stays unpaid, the balance stays at 500 and the cashier
        // stays open.
        assertEquals(OrderState.ORDER_TO_PAY, order.status)
        assertEquals(500.0, backend.orderState.balances[buyer.id]!!, 0.001)
        assertFalse(cashier.isFinishing)
    }

    @Test
    fun aWrongPayPasswordShowsTheServersMessage() {
        val buyer = buyer(500.0)
        val (order, cashier) = cashierFor(buyer)
        // The backend refuses the wrong password, and its message comes back as the toast.
        payWithPassword(cashier, "000000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        assertEquals(OrderState.ORDER_TO_PAY, order.status)
        assertEquals(500.0, backend.orderState.balances[buyer.id]!!, 0.001)
    }

    @Test
    fun anOrderWithoutAPlaceShowsTheTip() {
        val course = course(coach(), "羽毛球", 60.0, "4")
        signIn()
        val detail = launch(CourseDetailActivity::class.java, Intent().putExtra("courseId", course.id))
        waitUntil { detail.findViewById<TextView>(R.id.courseDetailTitle).text.isNotEmpty() }
        click(detail.findViewById(R.id.courseDetailBtnOrder))
        val order = follow<CourseOrderActivity>(nextStarted())
        // No place was picked, so creating stops at the toast and no order reaches the backend.
        click(order.findViewById(R.id.courseOrderBtnCreate))
        assertEquals("请选择打卡地点", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.orderState.orders.isEmpty())
    }
}
