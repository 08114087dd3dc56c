package com.quanono.yook

import android.app.Activity
import android.view.View
import com.quanono.yook.module.login.ui.SplashActivity
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the program as a first-time user would (README: the start command) and prints what each
 * screen shows. Not part of the test run: surefire only picks up *Test classes by default.
 */
class StartApp : AppTest() {
    private fun show(title: String, root: View) = println("== $title\n" + texts(root).filter { it.isNotBlank() }.joinToString("\n") { "  $it" })

    @Test
    fun start() {
        println("Backend stand-in on ${backend.address}")
        val splash = launch(SplashActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog()
        show("SplashActivity, agreement dialog", dialog.window!!.decorView)
        click(dialog.findViewById(R.id.dialogBtnAgree))
        val next: Activity = follow(nextStarted())
        show(next.javaClass.simpleName, next.window.decorView)
        splash.finish()
    }
}
