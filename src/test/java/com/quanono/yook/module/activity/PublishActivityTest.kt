package com.quanono.yook.module.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.Call
import backend.activeState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.module.activity.ui.activity.MyActivityActivity
import com.quanono.yook.module.activity.ui.activity.PublishActivityActivity
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.CountView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Publishing an activity over its steps, saved on the way and then published; it shows in my list. */
class PublishActivityTest : ActiveTest() {
    /**
     * The folder the image picker is pointed at in the first test; removed after each test
     * together with the property.
     */
    private val pictures: File = Files.createTempDirectory("gallery").toFile()

    @After
    fun closeGallery() {
        System.clearProperty("imagepicker.folder")
        pictures.deleteRecursively()
    }

    /**
     * Depth-first search: the view itself if it has the type, otherwise the first match among its
     * children in order, or null if none.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    /** Picks start and end in the time dialog: days from today, at 10:00. */
    private fun pickTimes(startDay: Int, endDay: Int) {
        // One dialog takes both times in two rounds: the start closes with 下一步, then the end with
        // 确定.
        val content = ShadowDialog.getLatestDialog().window!!.decorView
        for ((day, button) in listOf(startDay to "下一步", endDay to "确定")) {
            // Today plus day days at 10:00, so pickTimes(1, 2) gives tomorrow 10:00 to the day
            // after at 10:00.
            val c = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, day) }
            content.find(DatePicker::class.java)!!.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            content.find(TimePicker::class.java)!!.apply { hour = 10; minute = 0 }
            val found = ArrayList<View>()
            content.findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT)
            // findViewsWithText matches views whose text contains the label; single fails if none
            // or several match.
            found.single().performClick()
        }
    }

    private fun confirm() = (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()

    @Test
    fun publishOverTheStepsSavingOnTheWay() {
        val me = signIn()
        // Two copies of the test avatar give the picker a cover and a photo to choose.
        listOf("cover.png", "photo.png").forEach { File(pictures, it).writeBytes(javaClass.getResourceAsStream("/avatar.png")!!.readBytes()) }
        System.setProperty("imagepicker.folder", pictures.path)
        val screen = launch(PublishActivityActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.publishActivityVp)
        val page = { i: Int -> (pager.adapter as CommonViewPagerAdapter).getItem(i).requireView() }

        waitUntil { page(0).findViewById<RecyclerView>(R.id.rv).childCount == 5 }
        click(page(0).findViewById(R.id.publishActivityNextBtn))
        // Page 0 moves on without a request, so the pager is checked at once.
        assertEquals(1, pager.currentItem)

        page(1).findViewById<TextView>(R.id.etMainTitle).text = "周末晨跑"
        page(1).findViewById<TextView>(R.id.etSecondTitle).text = "奥森五公里"
        page(1).findViewById<TextView>(R.id.etActivityContext).text = "一起跑"
        page(1).findViewById<TextView>(R.id.etActivityRequire).text = "穿跑鞋"
        click(page(1).findViewById(R.id.ivActivityCover))
        // Picking the cover uploads it, leaving one file on the backend.
        waitUntil { backend.files.size == 1 }
        click(page(1).findViewById(R.id.titleBarRightText))
        confirm()
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // Saving creates the backend's activity with status 1, a draft; publishing later updates
        // this same id.
        val saved = backend.activeState.actives.values.single { it.userId == me.id }
        assertEquals("1" to "周末晨跑", saved.activeStatus to saved.title)

        val photos = page(1).findViewById<RecyclerView>(R.id.publishActivityDetailRv)
        click(photos.getChildAt(0))
        waitUntil { photos.adapter!!.itemCount == 3 }
        click(page(1).findViewById(R.id.publishActivityNextBtn))
        waitUntil { pager.currentItem == 2 }

        click(page(2).findViewById(R.id.btnCharge))
        page(2).findViewById<TextView>(R.id.etActivityPrice).text = "30"
        page(2).findViewById<CountView>(R.id.cvActivitySum).setAmount(20)
        click(page(2).findViewById(R.id.publishActivityNextBtn))
        waitUntil { pager.currentItem == 3 }

        click(page(3).findViewById(R.id.btnSignUpTime))
        // Enrolment runs from tomorrow to the day after, and the activity from day 3 to day 3, so
        // it starts after enrolment closes.
        pickTimes(1, 2)
        click(page(3).findViewById(R.id.btnActivityTime))
        pickTimes(3, 3)
        // What the map screen (/course/publish/address/map) hands back.
        LiveEventBus.get("publishActiveAddressChoose", Bundle::class.java).post(Bundle().apply {
            putString("rangeAddress", "奥林匹克森林公园"); putString("latitude", "40.01"); putString("longitude", "116.39")
        })
        page(3).findViewById<TextView>(R.id.etActivityAddress).text = "南门"
        click(page(3).findViewById(R.id.btnIvAgree))
        click(page(3).findViewById(R.id.publishActivityNextBtn))
        waitUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }

        // Published under the draft's id with status 2, the fee of 30, the count of 20 set on page
        // 2 and the place from the bus.
        val published = backend.activeState.actives[saved.id]!!
        assertEquals("2", published.activeStatus)
        assertEquals(30.0 to 20, published.cost to published.participantsMax)
        assertEquals("奥林匹克森林公园", published.rangeAddress)
        // Cover and photos are stored as backend paths, the photos as two |-separated entries.
        assertTrue(published.cover.startsWith("/yook/") && published.imgOrVideo.split("|").size == 2)

        val mine = launch(MyActivityActivity::class.java)
        val rows = (mine.findViewById<ViewPager>(R.id.vp).adapter as CommonViewPagerAdapter).getItem(0).requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil { rows.childCount == 1 }
        assertEquals("周末晨跑", rows.getChildAt(0).findViewById<TextView>(R.id.tvTitle).text)
    }

    @Test
    fun editingADraftFromMyActivitiesPublishesIt() {
        val me = signIn()
        // A draft with status 1 and every page's fields filled, a password included.
        val draft = backend.publishActive(me, "周末晨跑").apply {
            activeStatus = "1"; content = "一起跑"; requirement = "穿跑鞋"; cover = "/yook/cover.png"; imgOrVideo = "/yook/a.png|/yook/b.png"
            encryptedPassword = "8888"
        }
        val mine = launch(MyActivityActivity::class.java)
        val tabs = mine.findViewById<ViewPager>(R.id.vp)
        val rows = { i: Int -> (tabs.adapter as CommonViewPagerAdapter).getItem(i).requireView().findViewById<RecyclerView>(R.id.rv) }
        // Tab 1 lists drafts, and btn1 opens one in the publishing screen.
        tabs.currentItem = 1
        waitUntil { rows(1).childCount == 1 }
        click(rows(1).getChildAt(0).findViewById(R.id.btn1))

        // The pages take the loaded activity only once they exist: the answer waits for them.
        @Suppress("UNCHECKED_CAST")
        val routes = Backend::class.java.getDeclaredField("routes").apply { isAccessible = true }.get(backend) as HashMap<String, (Call) -> Any?>
        val details = routes.getValue("active/activeDetails")
        val pagesMade = CountDownLatch(1)
        routes["active/activeDetails"] = { call -> pagesMade.await(10, TimeUnit.SECONDS); details(call) }
        // The original route is put back whatever follow does.
        val screen = try { follow<PublishActivityActivity>(nextStarted()) } finally { routes["active/activeDetails"] = details }
        val pager = screen.findViewById<ViewPager>(R.id.publishActivityVp)
        val page = { i: Int -> (pager.adapter as CommonViewPagerAdapter).getItem(i).requireView() }
        // The held answer is released only once all four pages have views.
        waitUntil { (0..3).all { (pager.adapter as CommonViewPagerAdapter).getItem(it).view != null } }
        pagesMade.countDown()
        val title = page(1).findViewById<TextView>(R.id.etMainTitle)
        // Page 0's five rows are awaited too, so every page has its data before moving on.
        waitUntil { title.text.toString() == "周末晨跑" && page(0).findViewById<RecyclerView>(R.id.rv).childCount == 5 }
        title.text = "周末夜跑"
        // Pages 0 to 2 each move on with their loaded values; only the title changed.
        for (i in 0..2) {
            click(page(i).findViewById(R.id.publishActivityNextBtn))
            waitUntil { pager.currentItem == i + 1 }
        }
        click(page(3).findViewById(R.id.btnIvAgree))
        click(page(3).findViewById(R.id.publishActivityNextBtn))
        waitUntil { ShadowToast.getTextOfLatestToast() == "发布成功" }

        val published = backend.activeState.actives.values.single()
        // Same id as the draft, now status 2, with cover and photos kept and participantsMax still
        // publishActive's 10.
        assertEquals(listOf(draft.id, "2", "周末夜跑", "/yook/cover.png", "/yook/a.png|/yook/b.png", "10"),
            listOf(published.id, published.activeStatus, published.title, published.cover, published.imgOrVideo, "${published.participantsMax}"))
        assertEquals("8888", published.encryptedPassword)
        val shown = { i: Int -> (0 until rows(i).childCount).mapNotNull { rows(i).getChildAt(it).findViewById<TextView>(R.id.tvTitle)?.text } }
        // The my activities screen opened earlier shows the new title under published and no
        // draft, without being reopened.
        waitUntil { shown(0) == listOf("周末夜跑") && shown(1).isEmpty() }
    }

    @Test
    fun theFeeAndAddressPagesRefuseWhatTheirRulesForbid() {
        signIn()
        val screen = launch(PublishActivityActivity::class.java)
        val pager = screen.findViewById<ViewPager>(R.id.publishActivityVp)
        val fee = (pager.adapter as CommonViewPagerAdapter).getItem(2).requireView()
        val address = (pager.adapter as CommonViewPagerAdapter).getItem(3).requireView()

        fee.findViewById<android.widget.Switch>(R.id.settingPwdSwitch).isChecked = true
        fee.findViewById<TextView>(R.id.etEncryptedPassword).text = "1234"
        fee.findViewById<TextView>(R.id.etEncryptedPassword2).text = "4321"
        click(fee.findViewById(R.id.publishActivityNextBtn))
        // Checked right after the click: this refusal and the ones below come from the page
        // itself, with no wait for a request.
        assertEquals("2次密码不一致", ShadowToast.getTextOfLatestToast())
        fee.findViewById<TextView>(R.id.etEncryptedPassword2).text = "1234"
        // With matching passwords, a minimum of 5 is refused next.
        fee.findViewById<CountView>(R.id.cvActivityMin).setAmount(5)
        click(fee.findViewById(R.id.publishActivityNextBtn))
        assertEquals("参数人数不合理", ShadowToast.getTextOfLatestToast())

        click(address.findViewById(R.id.btnSignUpTime))
        pickTimes(1, 3)
        click(address.findViewById(R.id.btnActivityTime))
        // Enrolment ends on day 3 but the activity starts on day 2.
        pickTimes(2, 4)
        LiveEventBus.get("publishActiveAddressChoose", Bundle::class.java).post(Bundle().apply {
            putString("rangeAddress", "奥林匹克森林公园"); putString("latitude", "40.01"); putString("longitude", "116.39")
        })
        address.findViewById<TextView>(R.id.etActivityAddress).text = "南门"
        click(address.findViewById(R.id.publishActivityNextBtn))
        // The agreement is checked before the times.
        assertEquals("请先阅读并同意《Lumo平台合作协议》", ShadowToast.getTextOfLatestToast())
        click(address.findViewById(R.id.btnIvAgree))
        click(address.findViewById(R.id.publishActivityNextBtn))
        assertEquals("活动开始时间不能早于报名结束时间", ShadowToast.getTextOfLatestToast())
        // The pages were used straight from the adapter, so the pager never moved, and nothing
        // reached the backend's activities.
        assertEquals(0, pager.currentItem)
        assertTrue(backend.activeState.actives.isEmpty())
    }
}
