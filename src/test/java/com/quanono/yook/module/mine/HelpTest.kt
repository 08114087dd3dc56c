/*
 * Walks from settings into the help screen and checks its problem list. It then opens the second
 * problem's page over HTTP, sends feedback, and reads it back from the backend store. The help
 * list is laid out by hand so a row's view holder exists to click.
 */
package com.quanono.yook.module.mine

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.FeedbackActivity
import com.quanono.yook.module.mine.ui.activity.HelpActivity
import com.quanono.yook.module.mine.ui.activity.SettingActivity
import com.quanono.yook.module.mine.ui.adapter.MyHelpAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The problem list, opening one's page, and feedback sent and stored. */
class HelpTest : AppTest() {
    @Test
    fun aProblemOpensItsPageAndFeedbackIsStored() {
        val user = signInNew()
        val setting = launch(SettingActivity::class.java)
        click(setting.findViewById(R.id.setHelp))
        val help = follow<HelpActivity>(nextStarted())
        val rv = help.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (rv.adapter as MyHelpAdapter).data.map { it.title } == listOf("如何发布动态", "如何预约课程", "如何提现") }
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // Position 1 is the second title, so the page opened belongs to 如何预约课程 and its address
        // ends in /help/2.html.
        click(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        // The started intent carries the page address in its "url" extra. Reading contentType and
        // the input stream makes the connection fetch the page from the backend.
        val page = URL(nextStarted().getStringExtra("url")).openConnection()
        assertEquals("${backend.address}/help/2.html", page.url.toString())
        assertTrue(page.contentType.startsWith("text/html") && page.getInputStream().reader().readText().contains("<h1>如何预约课程</h1>"))
        click(help.findViewById(R.id.btnSubmit))
        val feedback = follow<FeedbackActivity>(nextStarted())
        // Submitting with both fields empty is refused with this toast, and the activity stays
        // open.
        click(feedback.findViewById(R.id.btnNext))
        assertEquals("请输入您参与后的感想，帮助别人进行选择", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.etEvaContent).setText("打不开地图")
        feedback.findViewById<EditText>(R.id.etPhoneContent).setText("13800000000")
        click(feedback.findViewById(R.id.btnNext))
        // The activity finishing shows the send went through. The stored record is then matched by
        // the user's id, and single fails unless there is exactly one.
        waitUntil { feedback.isFinishing }
        val stored = backend.mine.feedbacks.single { it.userId == user.id }
        assertEquals(listOf("打不开地图", "13800000000"), listOf(stored.describe, stored.phone))
    }
}
