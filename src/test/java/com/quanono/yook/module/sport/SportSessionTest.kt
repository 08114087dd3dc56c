/*
 * Tests a sport session and clocking through the sport tab of MainActivity. The user's position is
 * a system property: the session screen is started from the tab, time is advanced and the position
 * moved. The ended session is then checked on the backend and back on the tab. Before each test,
 * `locationAllowed` grants location permissions and sets a fixed start point; the h1600dp
 * qualifier gives a 1600 dp tall screen.
 */
package com.quanono.yook.module.sport

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import backend.User
import backend.newUser
import backend.sport
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.main.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A sport session from the sport tab's clock list, measured through DistanceSearch, and clocking a booking. */
@Config(qualifiers = "h1600dp")
class SportSessionTest : AppTest() {
    /**
     * Sets the "lat,lng" position under the amap.location system property; the tests move the user
     * only by changing it.
     */
    private fun moveTo(position: String) = System.setProperty("amap.location", position)

    /**
     * Launches MainActivity, switches to the sport tab and returns the view of the fragment at
     * index 1, which must be the sport tab's.
     */
    private fun openSportTab(): View {
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.mainTabSport))
        return main.supportFragmentManager.fragments[1].requireView()
    }

    private fun shown(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    @Before
    fun locationAllowed() {
        // Both location permissions are granted before each test, and the user starts at
        // 22.5431,114.0579.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        moveTo("22.5431,114.0579")
    }

    /** The session screen opened from the sport tab's clock button, with the session started on the backend. */
    private fun startSession(user: User): Activity {
        val tab = openSportTab()
        waitUntil { shown(tab).contains("开始打卡") }
        click(tab.findViewById(R.id.btnClock))
        val screen = follow<Activity>(nextStarted())
        click(screen.findViewById(R.id.btn_start_sport))
        // The session counts as started once the backend holds one for this user with no end.
        waitUntil { backend.sport.sessions.any { it.userId == user.id && it.end == null } }
        return screen
    }

    /** Moves 0.3 km on and waits for the screen to show the distance. */
    private fun runTheLastLeg(screen: Activity) {
        // Moves 0.0027 degrees of latitude north, about 300 m at roughly 111 km a degree.
        moveTo("22.5458,114.0579")
        // Ten seconds of the main looper let the position change reach the screen before its
        // distance is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil { screen.findViewById<TextView>(R.id.tvSportDistance).text.startsWith("0.3") }
    }

    @Test
    fun aSessionStartsAtThePlaceEndsWithTheMeasuredDistanceAndShowsOnTheTab() {
        val user = signIn("13800000231")
        val screen = startSession(user)

        // 300,000 ms, five minutes, pass before the move.
        advance(300_000)
        runTheLastLeg(screen)

        click(screen.findViewById(R.id.btn_stop_sport))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { backend.sport.sessions.any { it.userId == user.id && it.end != null } }
        // The distance, in metres, must be within 10 of the 300 moved; `single` also requires this
        // to be the user's only session.
        assertTrue(backend.sport.sessions.single { it.userId == user.id }.distance in 290..310)

        val tab = openSportTab()
        // the clock list and the motion data come in two answers
        waitUntil { shown(tab).contains("再次运动") && tab.findViewById<TextView>(R.id.tvCumulativeMotionDay).text.toString() == "1" }
        assertTrue(shown(tab).contains("连续打卡1天"))
    }

    @Test
    fun aPauseIsLeftOutOfThePace() {
        val screen = startSession(signIn("13800000234"))

        // The first click pauses and the second resumes, so five paused minutes come before five
        // running ones. Counting the pause would give 600 s for 0.3 km: 2000 s a km, 33'20".
        click(screen.findViewById(R.id.btn_pause_sport))
        advance(300_000)
        click(screen.findViewById(R.id.btn_pause_sport))
        advance(300_000)
        runTheLastLeg(screen)
        // 0.3 km in the five minutes of running: about 1000 s a km
        val pace = screen.findViewById<TextView>(R.id.tvSportSpeed).text.toString()
        // 1000 s a km is 16'40", hence the 16' prefix.
        assertTrue(pace, pace.startsWith("16'"))
    }

    @Test
    fun clockingABookingAwayFromItsPlaceShowsTheServersMessage() {
        val me = signIn("13800000232")
        // The booking's place, 22.60,114.10, lies several kilometres from the user's
        // 22.5431,114.0579.
        backend.confirmByCoach(backend.bookCourse(me, backend.newUser("13800000233"), "拳击课", System.currentTimeMillis(), place = 22.60 to 114.10))
        val tab = openSportTab()
        waitUntil { shown(tab).contains("拳击课") }
        val rows = tab.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.clickRv)
        // The clock button is taken from the row at index 1, so the list needs more than one
        // child.
        waitUntil { shown(tab).isNotEmpty() && rows.childCount > 1 }
        click(rows.getChildAt(1).findViewById(R.id.btnClock))
        // Confirming the alert sends the clock request; the refusal comes back as a new alert
        // whose message starts with 不在打卡范围内.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message?.startsWith("不在打卡范围内") == true }
    }
}
