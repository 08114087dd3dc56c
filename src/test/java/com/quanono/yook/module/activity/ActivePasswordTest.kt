/*
 * Checks that a password-protected activity opens only with its password. One path goes from the
 * hot list through the password dialog. The other opens the detail screen with a password in its
 * intent. The server's refusal shows as a toast.
 */
package com.quanono.yook.module.activity

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.newUser
import com.quanono.yook.R
import com.quanono.yook.module.activity.ui.activity.ActiveDetailActivity
import com.quanono.yook.module.activity.ui.activity.HotActiveListActivity
import kotlinx.android.synthetic.main.activity_active_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A password-protected activity asks for its password, and the server refuses a wrong one. */
class ActivePasswordTest : ActiveTest() {
    /**
     * Taps the first row, which asks for the password, types the given one and confirms.
     */
    private fun givePassword(rv: RecyclerView, password: String) {
        click(rv.getChildAt(0))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.dialogRequireInput).setText(password)
        click(dialog.findViewById(R.id.dialogRequireBtnConfirm))
    }

    @Test
    fun listAsksForThePasswordAndOpensTheDetailOnlyWithTheRightOne() {
        signIn()
        backend.publishActive(backend.newUser("13900000019"), "口令夜跑", password = "8888")
        val hot = launch(HotActiveListActivity::class.java)
        val rv = hot.findViewById<RecyclerView>(R.id.hotCourseRv)
        waitUntil { rv.childCount > 0 }

        givePassword(rv, "1234")
        waitUntil { ShadowToast.getTextOfLatestToast() == "活动口令错误" }
        // A wrong password starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        givePassword(rv, "8888")
        val intent = nextStarted()
        // The right password travels to the detail screen as its PASSWORD extra.
        assertEquals("8888", intent.getStringExtra("PASSWORD"))
        val detail = follow<ActiveDetailActivity>(intent)
        waitUntil { detail.tvActiveTitle.text == "口令夜跑" }
    }

    @Test
    fun detailWithAWrongPasswordShowsTheServersMessage() {
        signIn()
        val active = backend.publishActive(backend.newUser("13900000020"), "口令骑行", password = "8888")
        val detail = launch(ActiveDetailActivity::class.java, Intent().putExtra("ID", active.id).putExtra("PASSWORD", "1"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "活动口令错误" }
        // With the password refused, the detail keeps its empty title.
        assertEquals("", detail.tvActiveTitle.text.toString())
    }
}
