package com.quanono.yook.module.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.OrderState
import backend.Enrollment
import backend.activeState
import backend.enrolled
import backend.newUser
import backend.orderState
import com.quanono.yook.R
import com.quanono.yook.module.activity.ui.activity.ActiveDetailActivity
import com.quanono.yook.module.activity.ui.activity.ActiveEnrollActivity
import com.quanono.yook.module.commonVm.ui.CashierActivity
import com.quanono.yook.module.sport.ui.activity.SportCollectActivity
import com.quanono.yook.module.sport.ui.activity.ToBeCarriedOutActivity
import com.quanono.yook.module.sport.ui.fragment.SportActivityFragment
import kotlinx.android.synthetic.main.activity_active_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** An activity's detail: collect, share, enrolling, and paying the fee at the cashier; the sport part lists both. */
class ActiveDetailTest : ActiveTest() {
    @Test
    fun collectShareEnrollAndPay() {
        val me = signIn()
        // Balance and pay password are seeded so the balance payment can go through; 100 less the
        // fee of 30 leaves the 70 checked after paying.
        backend.orderState.balances[me.id] = 100.0
        backend.orderState.payPasswords[me.id] = "123456"
        val run = backend.publishActive(backend.newUser("13900000022"), "收费夜跑", cost = 30.0)
        val detail = launch(ActiveDetailActivity::class.java, Intent().putExtra("ID", run.id).putExtra("PASSWORD", ""))
        // The price shows once the detail has loaded, so the clicks below act on a filled-in
        // screen.
        waitUntil { detail.tvActivePrice.text == "￥30.0" }

        click(detail.tvStar)
        // Collecting is checked in the backend's state, not on the star.
        waitUntil { backend.activeState.collections[me.id]?.contains(run.id) == true }
        click(detail.titleBarShare)
        val share = ShadowDialog.getLatestDialog()
        click(share.findViewById(R.id.popupAddFriendWechatRoot))
        assertFalse(share.isShowing)

        click(detail.btnEnroll)
        val enroll = follow<ActiveEnrollActivity>(nextStarted())
        waitUntil { enroll.findViewById<TextView>(R.id.tvCost).text == "合计金额：30.0" }
        enroll.findViewById<EditText>(R.id.etEnrollName).setText("李四")
        enroll.findViewById<EditText>(R.id.etEnrollPhone).setText("13900000023")
        click(enroll.findViewById(R.id.btnEnroll))
        val cashier = follow<CashierActivity>(nextStarted())
        // The cashier opens with the id of the order that the enrolment created; !! fails the test
        // if the backend has no such order.
        val order = backend.orderState.orders[cashier.intent.getStringExtra("ID")]!!
        assertEquals(run.id to "30.0", order.goodsId to cashier.intent.getStringExtra("price"))

        click(cashier.findViewById(R.id.btnBalance))
        click(cashier.findViewById(R.id.btnPay))
        // After 支付 the latest dialog is the pay password prompt, and the seeded 123456 lets the
        // payment through.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialogRequireInput).setText("123456")
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogRequireBtnConfirm))
        // Polls the very order object looked up above, which the backend moves on when the payment
        // succeeds.
        waitUntil { order.status == OrderState.ORDER_TO_BE_CARRIED_OUT }
        assertEquals(70.0, backend.orderState.balances[me.id]!!, 0.001)
        // Exactly one enrolment, under the signed-in user but with the name typed on the enrol
        // screen.
        assertTrue(backend.activeState.enrolled(run.id).single().let { it.userId == me.id && it.name == "李四" })
        // The paid enrolment is among the sport orders to carry out; the collected activity under 我的收藏's 活动.
        val carrying = launch(ToBeCarriedOutActivity::class.java)
        waitUntil { texts(carrying.findViewById(R.id.vp)).containsAll(listOf("收费夜跑", "取消报名")) }
        val collect = launch(SportCollectActivity::class.java)
        collect.findViewById<ViewPager>(R.id.collectVp).currentItem = 1
        waitUntil { texts(collect.supportFragmentManager.fragments.first { it is SportActivityFragment }.requireView()).contains("收费夜跑") }
    }

    /**
     * Opens the enrol screen straight from an id and waits for the title as the sign that it
     * loaded. It then fills in a name and phone and submits, leaving the outcome to the caller.
     */
    private fun enroll(activeId: String): ActiveEnrollActivity {
        val enroll = launch(ActiveEnrollActivity::class.java, Intent().putExtra("ID", activeId).putExtra("PASSWORD", ""))
        waitUntil { enroll.findViewById<TextView>(R.id.tvActiveTitle).text.isNotEmpty() }
        enroll.findViewById<EditText>(R.id.etEnrollName).setText("王五")
        enroll.findViewById<EditText>(R.id.etEnrollPhone).setText("13900000025")
        click(enroll.findViewById(R.id.btnEnroll))
        return enroll
    }

    @Test
    fun aFreeActivityEnrollsWithoutTheCashier() {
        val me = signIn()
        val run = backend.publishActive(backend.newUser("13900000024"), "免费晨跑")
        val screen = enroll(run.id)
        // With a cost of 0 the enrol screen closes by itself instead of starting the cashier.
        waitUntil { screen.isFinishing }
        assertEquals(OrderState.ORDER_TO_BE_CARRIED_OUT, backend.orderState.orders.values.single { it.goodsId == run.id }.status)
        assertEquals(me.id, backend.activeState.enrolled(run.id).single().userId)
    }

    @Test
    fun aFullActivityRefusesAsTheServerSays() {
        signIn()
        val owner = backend.newUser("13900000026")
        // One place, taken by the enrolment added straight into the backend below, so the server
        // sees the activity as full.
        val run = backend.publishActive(owner, "满员晨跑").apply { participantsMax = 1 }
        val other = backend.newUser("13900000027")
        backend.activeState.enrollments.add(Enrollment(backend.nextId(), run.id, other.id, "赵六", other.phone, "", "2026-01-01 08:00:00"))
        val screen = enroll(run.id)
        waitUntil { ShadowToast.getTextOfLatestToast() == "报名人数已满" }
        // The refused screen stays open, and the backend still holds only the seeded enrolment.
        assertFalse(screen.isFinishing)
        assertEquals(1, backend.activeState.enrolled(run.id).size)
    }
}
