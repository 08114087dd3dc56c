/*
 * Checks MainActivity's four tabs and the home tab's actions. The first test reaches the main
 * screen through SplashActivity and switches tabs, relying on the fragment manager holding the
 * pages in tab order: home, sport, message, mine. The home-tab test grants location, camera and
 * storage permissions, then waits for a resolved place name and checks which activity each button
 * opens. The last two tests grant nothing, so they see the refusal toasts instead. The add-friend
 * popup is tested on its own with a recording share listener.
 */
package com.quanono.yook.module.main

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.ui.SearchActivity
import com.quanono.yook.module.home.ui.activity.DynamicPublishActivity
import com.quanono.yook.module.login.ui.SplashActivity
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.main.ui.dialog.AddFriendPopup
import com.quanono.yook.module.main.ui.fragment.HomeFragment
import com.quanono.yook.module.main.ui.fragment.MessageFragment
import com.quanono.yook.module.scan.ui.ScanActivity
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.share.OnShareListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The main screen, its tabs and the home tab's actions. */
class MainTest : AppTest() {
    /**
     * Each tab is read as a TextView so that both its label and its click can be used.
     */
    private fun MainActivity.tab(id: Int): TextView = findViewById(id)

    @Test
    fun signedInStartShowsFourTabsThatSwitch() {
        signIn()
        // A signed-in user plus a stored version 1L lets the splash go straight on to MainActivity
        // without the agreement dialog.
        SpHelper.putSp("version", 1L)
        launch(SplashActivity::class.java)
        val main = follow<MainActivity>(nextStarted())
        val tabs = listOf(R.id.mainTabHome, R.id.mainTabSport, R.id.mainTabMessage, R.id.mainTabMine).map { main.tab(it) }
        assertEquals(listOf("首页", "运动", "消息", "我的"), tabs.map { it.text.toString() })
        // Indices 0 to 3 follow the tab order; the asserts below depend on that order.
        val pages = main.supportFragmentManager.fragments
        assertTrue(pages[0] is HomeFragment && !pages[0].isHidden)
        // Switching tabs hides the page that was showing and shows the chosen one, so only one
        // page is visible at a time.
        click(tabs[3])
        assertTrue(pages[0].isHidden)
        assertFalse(pages[3].isHidden)
        click(tabs[2])
        assertTrue(pages[2] is MessageFragment && !pages[2].isHidden && pages[3].isHidden)
        // The message page's conversation list must actually be on screen, not just attached.
        assertTrue(main.findViewById<View>(R.id.conversationRv).isShown)
        click(tabs[0])
        assertFalse(pages[0].isHidden)
        assertTrue(pages[2].isHidden)
    }

    @Test
    fun homeTabShowsThePlaceAndOpensPublishingSearchAndScanning() {
        // Location is needed for the place name; camera and storage are needed for scanning.
        // Without these grants the calls take the refusal paths tested further down.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        signIn()
        val main = launch(MainActivity::class.java)
        val place = main.findViewById<TextView>(R.id.homeFrLocTxt)
        // The place text must equal the stored "locName" and must not be empty.
        waitUntil { SpHelper.contain("locName") }
        assertEquals(SpHelper.getSp("locName", "") as String, place.text.toString())
        assertTrue(place.text.isNotEmpty())
        click(main.findViewById(R.id.homeFabPublish))
        assertEquals(DynamicPublishActivity::class.java.name, nextStarted().component!!.className)
        click(main.findViewById(R.id.mainSearch))
        val search = nextStarted()
        // Checking a pair asserts both the target class and the "type" extra of "1" in a single
        // comparison.
        assertEquals(SearchActivity::class.java.name to "1", search.component!!.className to search.getStringExtra("type"))
        click(main.findViewById(R.id.homeBtnScan))
        assertEquals(ScanActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theAddFriendPopupSharesALinkAndCloses() {
        // Records which share callbacks fire, in order.
        val shared = mutableListOf<String>()
        val popup = AddFriendPopup(launch(MainActivity::class.java))
        popup.onShareListener = object : OnShareListener {
            override fun onShareLinkToUser() { shared.add("user") }
            override fun onShareLinkToCircle() { shared.add("circle") }
            override fun onShareImageToUser(mBitmap: Bitmap) {}
            override fun onShareImageToCircle(mBitmap: Bitmap) {}
        }
        popup.show()
        // Tapping the circle row must call only onShareLinkToCircle, and the popup must close.
        popup.findViewById<View>(R.id.popupAddFriendCircleRoot).performClick()
        assertEquals(listOf("circle"), shared)
        assertFalse(popup.isShow)
    }

    @Test
    fun withoutLocationPermissionTheHomeTabSaysSo() {
        signIn()
        val main = launch(MainActivity::class.java)
        // No location permission was granted in this test, so the place label and the toast both
        // carry the refusal text.
        assertEquals("暂无定位权限", main.findViewById<TextView>(R.id.homeFrLocTxt).text.toString())
        assertEquals("请先开启定位权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutCameraPermissionScanningSaysSoAndOpensNothing() {
        signIn()
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.homeBtnScan))
        assertEquals("请先开启相机权限", ShadowToast.getTextOfLatestToast())
        // A null nextStartedActivity means the scan button started nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
