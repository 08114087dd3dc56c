/*
 * Tests the Y-money screen against `backend.sport`. Points are added as entries, and the screen is
 * opened through the router with the amount as its integral parameter. Joining a draw is then
 * checked on the screen's codes list, the points detail list, the periods list and the backend's
 * point total. Each further screen is reached by following the intent a click started.
 */
package com.quanono.yook.module.sport

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.DrawCode
import backend.LuckDraw
import backend.PointsEntry
import backend.sport
import backend.sportPoints
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.sport.ui.activity.YMoneyActivity
import com.quanono.yook.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

/** Points, their detail, draw codes, joining a draw, previous periods and prize details. */
class PointsTest : AppTest() {
    /**
     * Adds one points entry for the user with a fresh id and the current time; `openYMoney` is
     * given the same amount as its integral parameter.
     */
    private fun givePoints(userId: String, points: Int) =
        backend.sport.points.add(PointsEntry(backend.nextId(), userId, "获得勋章：累计打卡1", points, System.currentTimeMillis()))

    /** The texts of a list's rows, once a frame has laid them out. */
    private fun rows(list: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(list)
    }

    /**
     * Returns only once the prize name view has a text and that text is not empty, so assertions
     * on the name never read a blank view.
     */
    private fun openYMoney(points: Int): YMoneyActivity {
        ARouterUtil.startParameterActivity("/sport/yMoney", "integral", points.toString())
        return follow<YMoneyActivity>(nextStarted()).also { screen ->
            waitUntil { texts(screen.findViewById(R.id.tvPrizeName)).isNotEmpty() && texts(screen.findViewById(R.id.tvPrizeName))[0].isNotEmpty() }
        }
    }

    @Test
    fun joiningADrawSpendsPointsForACodeThatTheDetailAndPeriodsShow() {
        val user = signIn("13800000261")
        givePoints(user.id, 10)
        val screen = openYMoney(10)
        assertEquals("10", texts(screen.findViewById(R.id.tvYMoney)).single())
        assertEquals("运动手环", texts(screen.findViewById(R.id.tvPrizeName)).single())

        // Joining with exactly 10 points leaves 0 and adds one code, 000001, to the codes list.
        click(screen.findViewById(R.id.btnLuckDraw))
        val codes = screen.findViewById<RecyclerView>(R.id.rv)
        waitUntil { codes.adapter!!.itemCount == 1 }
        assertEquals(listOf("000001"), rows(codes))
        assertEquals(0, backend.sportPoints(user.id))

        click(screen.findViewById(R.id.btnYBDetail))
        val detail = follow<android.app.Activity>(nextStarted())
        // The detail list holds six texts; the joining entry comes first, with 参与抽奖 and -10币.
        waitUntil { rows(detail.findViewById<View>(R.id.rv)).size == 6 }
        assertEquals("参与抽奖", rows(detail.findViewById<View>(R.id.rv))[0])
        assertEquals("-10币", rows(detail.findViewById<View>(R.id.rv))[1])

        // A past draw, running from 14 to 8 days ago, gets this user's code 000007 before the
        // periods screen opens, and that screen lists it as the winning number.
        val past = LuckDraw(backend.nextId(), "1", "瑜伽垫", "/prize/1.png", LocalDate.now().minusDays(14), LocalDate.now().minusDays(8))
        backend.sport.draws.add(past)
        backend.sport.codes.add(DrawCode(backend.nextId(), past.id, user.id, "000007", System.currentTimeMillis()))
        screen.findViewById<TitleBar>(R.id.mTitleBar).rightView.performClick()
        val periods = follow<android.app.Activity>(nextStarted())
        waitUntil { rows(periods.findViewById<View>(R.id.rv)).isNotEmpty() }
        assertTrue(rows(periods.findViewById<View>(R.id.rv)).containsAll(listOf("瑜伽垫", "中奖号码：000007")))
    }

    @Test
    fun joiningWithoutEnoughPointsShowsTheServersMessage() {
        val user = signIn("13800000262")
        givePoints(user.id, 5)
        val screen = openYMoney(5)
        click(screen.findViewById(R.id.btnLuckDraw))
        // With 5 points, the server's message names the 10 needed, and the points and the codes
        // list stay unchanged.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Y币不足，参与抽奖需要10Y币" }
        assertEquals(5, backend.sportPoints(user.id))
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
    }
}
