/*
 * Works through the owner's activity list against backend state. It covers the enrolment
 * statistics and their export as a file on the backend, and taking a published activity down. It
 * also deletes the activity from the taken-down tab and checks the toast when the activity has
 * already vanished on the server. As the assertions show, tab 0 holds published activities and tab
 * 2 taken-down ones.
 */
package com.quanono.yook.module.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Enrollment
import backend.activeState
import backend.newUser
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanono.yook.R
import com.quanono.yook.module.activity.ui.activity.ActiveStatisticsActivity
import com.quanono.yook.module.activity.ui.activity.MyActivityActivity
import com.quanono.yook.view.CommonViewPagerAdapter
import kotlinx.android.synthetic.main.activity_active_statistics.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My activities: statistics of who enrolled and its export, taking one down, deleting one. */
class MyActivityTest : ActiveTest() {
    /**
     * The list of one tab; requireView fails if that tab's page has no view yet.
     */
    private fun rows(page: Int, screen: MyActivityActivity): RecyclerView =
        (screen.findViewById<ViewPager>(R.id.vp).adapter as CommonViewPagerAdapter).getItem(page).requireView().findViewById(R.id.rv)

    /**
     * Only laid-out rows are searched, and no row with that title throws.
     */
    private fun row(rv: RecyclerView, title: String): View = (0 until rv.childCount).map { rv.getChildAt(it) }
        .first { it.findViewById<android.widget.TextView>(R.id.tvTitle)?.text == title }

    /**
     * Presses the positive button of the latest MaterialDialog, the confirmation each action asks
     * for.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    @Test
    fun statisticsExportTakeDownAndDelete() {
        val me = signIn()
        val run = backend.publishActive(me, "周末晨跑")
        val ride = backend.publishActive(me, "环湖骑行")
        val runner = backend.newUser("13900000021")
        // One enrolment for the run, whose name, phone and note come back as a line of the export.
        backend.activeState.enrollments.add(Enrollment(backend.nextId(), run.id, runner.id, "张三", runner.phone, "带水", "2026-01-01 08:00:00"))
        val screen = launch(MyActivityActivity::class.java)
        val published = rows(0, screen)
        waitUntil { published.childCount == 2 }

        click(row(published, "周末晨跑").findViewById(R.id.btn2))
        val statistics = follow<ActiveStatisticsActivity>(nextStarted())
        waitUntil { statistics.tvSum.text == "1" }
        val enrolled = (statistics.vp.adapter as CommonViewPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil { enrolled.childCount == 1 }
        statistics.titleBar.rightView.performClick()
        confirm()
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnShare) != null }
        // The export is the single uploaded file under /export/, with the enrolment written as
        // name,phone,note.
        assertTrue(String(backend.files.filterKeys { it.startsWith("/export/") }.values.single()).contains("张三,${runner.phone},带水"))

        click(row(published, "环湖骑行").findViewById(R.id.btn3))
        confirm()
        waitUntil { published.childCount == 1 }
        // Taking down sets status 3 and drops the row from the published tab.
        assertEquals("3", backend.activeState.actives[ride.id]!!.activeStatus)

        screen.findViewById<ViewPager>(R.id.vp).currentItem = 2
        val takenDown = rows(2, screen)
        waitUntil { takenDown.childCount == 1 }
        click(row(takenDown, "环湖骑行").findViewById(R.id.btn5))
        confirm()
        waitUntil { backend.activeState.actives[ride.id] == null }
        // Only the deleted activity is gone; the run is still there.
        assertFalse(backend.activeState.actives.isEmpty())
    }

    @Test
    fun takingDownOneGoneMeanwhileShowsTheServersMessage() {
        val me = signIn()
        val run = backend.publishActive(me, "周末晨跑")
        val published = rows(0, launch(MyActivityActivity::class.java))
        waitUntil { published.childCount == 1 }
        // Removed after the list is shown, so the row is stale when taken down.
        backend.activeState.actives.remove(run.id)
        click(row(published, "周末晨跑").findViewById(R.id.btn3))
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == "活动不存在" }
    }
}
