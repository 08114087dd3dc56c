/*
 * Launches SplashActivity and works the agreement dialog it shows. Agreeing stores version 1L, and
 * because no user is signed in it opens LoginActivity and finishes the splash. Disagreeing
 * finishes the splash without storing "version", so the dialog appears again on the next start.
 */
package com.quanono.yook.module.login

import android.app.Dialog
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.login.ui.LoginActivity
import com.quanono.yook.module.login.ui.SplashActivity
import com.quanono.yook.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The start, the agreement dialog and where the splash screen leads. */
class StartTest : AppTest() {
    /**
     * The agreement dialog is taken to be the latest dialog shown, so it must be called right
     * after the splash launches.
     */
    private fun agreementDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun agreeingStoresTheVersionAndOpensLoginWithoutToken() {
        val splash = launch(SplashActivity::class.java)
        val dialog = agreementDialog()
        assertTrue(dialog.isShowing)
        click(dialog.findViewById(R.id.dialogBtnAgree))
        assertFalse(dialog.isShowing)
        // The default is 0L so the comparison is Long against Long; agreeing stores exactly 1L.
        assertEquals(1L, SpHelper.getSp("version", 0L))
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeingClosesTheAppAndAsksAgainNextTime() {
        val splash = launch(SplashActivity::class.java)
        click(agreementDialog().findViewById(R.id.dialogBtnDisagree))
        assertTrue(splash.isFinishing)
        // With no "version" key stored, the next launch has nothing recording the agreement and
        // asks again.
        assertFalse(SpHelper.contain("version"))
    }
}
