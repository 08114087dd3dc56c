/*
 * Tests what the sport tab of MainActivity shows from the backend. A course, an activity and an
 * ended session are put there before the tab opens, and the tab's lists and motion-day count are
 * read once the main looper has run. The password test goes through the activity's password dialog
 * twice, first with a wrong password and then with the right one. It then checks the intent the
 * right one starts.
 */
package com.quanono.yook.module.sport

import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Course
import backend.CourseField
import backend.SportSession
import backend.activeState
import backend.courseState
import backend.newUser
import backend.sport
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.activity.publishActive
import com.quanono.yook.module.main.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The sport tab's hot courses and activities, today's clocks, motion data and the activity password. */
@Config(qualifiers = "h1600dp")
class SportTabTest : AppTest() {
    /**
     * Runs 50 ms of the main looper before reading the texts, so posted answers and layout have
     * been applied.
     */
    private fun shown(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    private fun openSportTab(): View {
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.mainTabSport))
        // The sport tab is taken to be the fragment at index 1.
        return main.supportFragmentManager.fragments[1].requireView()
    }

    /** The tab shows the hottest courses and activities of the backend, which other tests of the run filled too. */
    @Before
    fun noOtherCoursesOrActivities() {
        // Only courses and activities are cleared; sessions and the other backend data stay.
        backend.courseState.courses.clear()
        backend.activeState.actives.clear()
    }

    @Test
    fun theTabShowsHotCoursesAndActivitiesTodaysClocksAndMotionData() {
        val me = signIn("13800000221")
        val coach = backend.newUser("13800000222").apply { userName = "赵教练" }
        // The course gets one field with a place and is stored in the courses map under its own
        // id.
        Course(backend.nextId(), coach.id).apply {
            title = "动感单车"; subtitle = "燃脂"; courseStatus = 2; releaseDate = "2026-01-01 10:00:00"
            fields = listOf(CourseField("f1", 22.5431, 114.0579, "单车馆", "深南大道1号", ""))
            backend.courseState.courses[id] = this
        }
        backend.publishActive(coach, "周末骑行")
        // One session, ended now after 600,000 ms (ten minutes) and 1500 m, which the tab must
        // count as one motion day and one day in a row.
        backend.sport.sessions.add(SportSession(backend.nextId(), me.id, System.currentTimeMillis() - 600_000).apply {
            end = System.currentTimeMillis(); distance = 1500
        })

        val tab = openSportTab()
        val days = tab.findViewById<android.widget.TextView>(R.id.tvCumulativeMotionDay)
        // The motion data comes in its own answer, apart from the lists.
        waitUntil { shown(tab).containsAll(listOf("动感单车", "周末骑行", "运动打卡")) && days.text.toString() != "0" }
        val texts = shown(tab)
        assertEquals("1", days.text.toString())
        assertTrue(texts.containsAll(listOf("连续打卡1天", "赵教练", "再次运动")))
    }

    @Test
    fun aPasswordActivityAsksForItsPasswordAndAWrongOneShowsTheServersMessage() {
        signIn("13800000223")
        // The activity is published by another user with the password 8888.
        val active = backend.publishActive(backend.newUser("13800000224"), "密室夜跑", password = "8888")
        val tab = openSportTab()
        waitUntil { shown(tab).contains("密室夜跑") }
        click(tab.findViewById(R.id.rvActive1))
        val dialog = ShadowDialog.getLatestDialog()
        // 1234 differs from 8888, so the server's 活动口令错误 is shown.
        dialog.findViewById<EditText>(R.id.dialogRequireInput).setText("1234")
        dialog.findViewById<View>(R.id.dialogRequireBtnConfirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "活动口令错误" }

        click(tab.findViewById(R.id.rvActive1))
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialogRequireInput).setText("8888")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogRequireBtnConfirm).performClick()
        // The right password starts the detail screen with the activity's id and the password as
        // extras.
        val detail = nextStarted()
        assertEquals(active.id, detail.getStringExtra("ID"))
        assertEquals("8888", detail.getStringExtra("PASSWORD"))
    }
}
