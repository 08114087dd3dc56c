package com.quanono.yook.module.sport

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import backend.sport
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.sport.ui.activity.SportStartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** J23: a sport session from its start at a place to its end, measured through DistanceSearch. */
class SportSessionTest : AppTest() {
    private fun moveTo(position: String) = System.setProperty("amap.location", position)

    @Test
    fun aSessionStartsAtThePlaceAndEndsWithTheMeasuredDistance() {
        val user = signIn("13800000231")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        moveTo("22.5431,114.0579")
        val screen = launch(SportStartActivity::class.java, Intent().putExtra("clockType", "3").putExtra("userRole", "1"))
        click(screen.findViewById(R.id.btn_start_sport))
        waitUntil { backend.sport.sessions.any { it.userId == user.id && it.end == null } }

        advance(300_000)
        moveTo("22.5458,114.0579")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil { screen.findViewById<TextView>(R.id.tvSportDistance).text.startsWith("0.3") }

        click(screen.findViewById(R.id.btn_stop_sport))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { backend.sport.sessions.any { it.userId == user.id && it.end != null } }
        val session = backend.sport.sessions.single { it.userId == user.id }
        assertTrue(session.distance in 290..310)
        assertEquals("开始", screen.findViewById<TextView>(R.id.btn_start_sport).text.toString())
    }
}
