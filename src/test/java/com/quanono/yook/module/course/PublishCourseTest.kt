/*
 * Walks PublishCourseActivity, a ViewPager of five pages for type, show, fee, address and time,
 * and also the time editor reached from my courses. page switches the pager and advances the
 * looper before asking that page's fragment for its view. Each step taps the page's next button.
 * The image picker reads pictures from the folder named by the "imagepicker.folder" system
 * property. addPlace hands the map screen's result back to the publish screen by hand, since
 * Robolectric does not deliver results between started activities. Backend checks read
 * backend.courseState, which clearCourses empties before each test.
 */
package com.quanono.yook.module.course

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.FreeTime
import backend.courseState
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.ui.PublishSuccessActivity
import com.quanono.yook.module.course.entity.CourseAddressRequireEntity
import com.quanono.yook.module.course.entity.CourseTimeEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.activity.CourseListActivity
import com.quanono.yook.module.course.ui.activity.EditCourseTimeActivity
import com.quanono.yook.module.course.ui.activity.MapAddressChooseActivity
import com.quanono.yook.module.course.ui.activity.MyCourseActivity
import com.quanono.yook.module.course.ui.activity.PublishCourseActivity
import com.quanono.yook.module.course.ui.activity.TimeAddActivity
import com.quanono.yook.module.course.ui.fragment.CourseListFragment
import com.quanono.yook.view.CommonViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** Publishing a course page by page (it then shows in the course lists), editing its times. */
class PublishCourseTest : CourseAppTest() {

    private fun openPublish(): PublishCourseActivity {
        signIn()
        val mine = launch(MyCourseActivity::class.java)
        // The release button on my courses is the way into the publish screen.
        click(mine.findViewById(R.id.btnRelease))
        return follow(nextStarted())
    }

    private fun page(publish: PublishCourseActivity, index: Int): View {
        val vp = publish.findViewById<ViewPager>(R.id.publishCourseVp)
        vp.currentItem = index
        advance(0)
        return (vp.adapter as CommonViewPagerAdapter).getItem(index).requireView()
    }

    /** A place picked on the map from the address page, with "穿跑鞋" as its requirement. */
    private fun addPlace(publish: PublishCourseActivity, address: View) {
        click(address.find(R.id.publishCourseClockAddAddressRoot))
        val mapIntent = nextStarted()
        val map = follow<MapAddressChooseActivity>(mapIntent)
        // More than one row on the map's list means its places have loaded.
        waitUntil { map.findViewById<RecyclerView>(R.id.poiAddressRv).adapter!!.itemCount > 1 }
        click(map.findViewById(R.id.titleBarRightText))
        // The requirement typed here becomes the place's demand, which is checked after
        // publishing.
        dialogView().find<EditText>(R.id.dialogRequireInput).setText("穿跑鞋")
        click(dialogView().find(R.id.dialogRequireBtnConfirm))
        // receiveResult passes the map screen's result code and intent, with the intent that
        // started it, to the publish screen's onActivityResult.
        shadowOf(publish).receiveResult(mapIntent, shadowOf(map).resultCode, shadowOf(map).resultIntent)
    }

    @Test
    fun publishesACourseThatThenShowsInTheLists() {
        val pictures = Files.createTempDirectory("pictures").toFile()
        // Two files of 68 bytes each give the picker two pictures to list.
        listOf("a.png", "b.png").forEach { File(pictures, it).writeBytes(ByteArray(68)) }
        System.setProperty("imagepicker.folder", pictures.path)
        val publish = openPublish()

        val type = page(publish, 0)
        // Six course types are offered; picking index 1 gives the saved course typeId "2".
        waitUntil { type.find<RecyclerView>(R.id.courseTypeRv).adapter!!.itemCount == 6 }
        pick(type.find(R.id.courseTypeRv), 1)
        click(type.find(R.id.publishCourseNextBtn))

        val show = page(publish, 1)
        pick(show.find(R.id.publishCourseCoverRv), 0)
        // Waits until the cover is in the list and the latest dialog has closed.
        waitUntil { show.find<RecyclerView>(R.id.publishCourseCoverRv).adapter!!.itemCount == 1 && !ShadowDialog.getLatestDialog().isShowing }
        pick(show.find(R.id.publishCourseDetailRv), 0)
        // After one pick the detail list holds three items; the saved course later has two images
        // in imgOrVideo.
        waitUntil { show.find<RecyclerView>(R.id.publishCourseDetailRv).adapter!!.itemCount == 3 }
        listOf(R.id.courseInfoTitleInput to "晨跑训练", R.id.courseInfoSubTitleInput to "每天五公里",
            R.id.courseInfoIntroInput to "从慢跑开始", R.id.courseInfoRequireInput to "带水").forEach { (id, text) -> show.find<EditText>(id).setText(text) }
        click(show.find(R.id.publishCourseNextBtn))

        val fee = page(publish, 2)
        fee.find<EditText>(R.id.courseFeeInput).setText("88")
        // 85.36 is 88 × 0.97, so the shown actual fee is 3% below the fee typed.
        assertEquals("85.36", fee.find<TextView>(R.id.courseActualFeeTv).text.toString())
        click(fee.find(R.id.publishCourseNextBtn))

        val address = page(publish, 3)
        addPlace(publish, address)
        // One place on the list after addPlace.
        assertEquals(1, address.find<RecyclerView>(R.id.publishCourseAddressRv).adapter!!.itemCount)
        click(address.find(R.id.publishCourseNextBtn))

        val time = page(publish, 4)
        click(time.find(R.id.publishTimeChooseRoot))
        val add = follow<TimeAddActivity>(nextStarted())
        click(add.findViewById(R.id.timeAddStartEndTimeRoot))
        // The start-end dialog shows its two pickers one after the other; "下一步" moves to the
        // second.
        click(withText(dialogView(), "下一步")!!)
        // Set once both pickers have been shown: hiding a picker puts back the hour its text field holds here.
        views(dialogView()).filterIsInstance<TimePicker>().forEachIndexed { i, picker -> picker.hour = 8 + 4 * i; picker.minute = 0 }
        // Hours of 8 + 4 × 0 = 8 and 8 + 4 × 1 = 12 give the saved span 08:00:00–12:00:00.
        click(withText(dialogView(), "确定")!!)
        click(add.findViewById(R.id.timeAddRepeatRoot))
        // The repeat dialog is a fragment tagged "DIALOG"; its first option is picked.
        pick(add.supportFragmentManager.findFragmentByTag("DIALOG")!!.requireView().find(R.id.repeatRv), 0)
        // Saving returns to the time page, which then lists the new time.
        click(add.findViewById(R.id.titleBarRightText))
        val times = time.find<RecyclerView>(R.id.courseTimeRv)
        waitUntil { rows<CourseTimeEntity>(times).size == 1 }
        clickRow(times, 0)
        click(time.find(R.id.publishTimeChooseHour))
        // Item 1 of the hour popup gives the saved periodDuration of 60.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1)
        // The agreement box is ticked before publishing.
        click(time.find(R.id.btnIvAgree))
        click(time.find(R.id.publishCoursePublishBtn))
        // On success the publish screen finishes, then the toast and the success screen follow.
        waitUntil { publish.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        val success = follow<PublishSuccessActivity>(nextStarted())
        click(success.findViewById(R.id.publishSuccessWechatBtnRoot))

        // single holds because clearCourses left the map empty and only this course was saved.
        val course = backend.courseState.courses.values.single()
        // Compared as strings: title, typeId "2" from type index 1, cost 88.0, duration 60, the
        // place's demand, the free time's span, and courseStatus 2.
        assertEquals(listOf("晨跑训练", "2", "88.0", "60", "穿跑鞋", "08:00:00-12:00:00", "2"),
            listOf(course.title, course.typeId, course.cost.toString(), course.periodDuration.toString(), course.fields.single().demand,
                backend.courseState.freeTimes[course.freeDateId]!!.let { "${it.startDate}-${it.endDate}" }, course.courseStatus.toString()))
        // The cover and the two detail images from the temp folder end up under "/yook/" paths.
        assertTrue(course.cover.startsWith("/yook/") && course.imgOrVideo.split("|").size == 2)

        val list = launch(CourseListActivity::class.java).findViewById<ViewPager>(R.id.vp)
        waitUntil { list.adapter != null }
        val all = ((list.adapter as CommonViewPagerAdapter).getItem(0) as CourseListFragment).requireView().find<RecyclerView>(R.id.courseRv)
        // The new course shows on the all page of the course list.
        waitUntil { rows<MyCourseListEntity>(all).map { it.title } == listOf("晨跑训练") }
    }

    @Test
    fun editsTheTimesOfAReleasedCourseAndDeletesAFreeTime() {
        val me = signIn()
        val course = course(me, "夜跑", 30.0)
        // A second free time of the same user, with a fixed date, so the editor lists two times.
        val evening = FreeTime(backend.nextId(), me.id, "1", "19:00:00", "21:00:00", "2026-02-01", null, "2026-01-01 09:00:00")
        backend.courseState.freeTimes[evening.id] = evening
        val mine = launch(MyCourseActivity::class.java).findViewById<ViewPager>(R.id.vp)
        val released = (mine.adapter as CommonViewPagerAdapter).getItem(0).requireView().find<RecyclerView>(R.id.rv)
        waitUntil { released.findViewHolderForAdapterPosition(0) != null }
        // The time button on the released row opens the time editor for that course.
        click(released.findViewHolderForAdapterPosition(0)!!.itemView.find(R.id.itemCourseBtnTime))
        val edit = follow<EditCourseTimeActivity>(nextStarted())
        val times = edit.findViewById<RecyclerView>(R.id.courseTimeRv)
        waitUntil { rows<CourseTimeEntity>(times).size == 2 && times.findViewHolderForAdapterPosition(0) != null }

        // A long press offers to delete the first time, the one course() created; confirming
        // removes it and empties the course's freeDateId.
        times.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        click(withText(dialogView(), "确定")!!)
        waitUntil { rows<CourseTimeEntity>(times).map { it.id } == listOf(evening.id) }
        assertTrue(course.freeDateId.isEmpty())

        clickRow(times, 0)
        click(edit.findViewById(R.id.publishTimeChooseHour))
        // Item 2 of the hour popup sets periodDuration to 120, where item 1 gave 60 in the publish
        // test.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2)
        click(edit.findViewById(R.id.publishCoursePublishBtn))
        waitUntil { edit.isFinishing }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // Saving binds the remaining evening time to the course.
        assertEquals(evening.id to 120L, course.freeDateId to course.periodDuration)
    }

    @Test
    fun aRecreatedEditKeepsItsCourseAndTakesAnAddedPlace() {
        // range 100 must show as "100米" on the address page.
        val course = course(signIn(), "夜跑", 30.0).apply { range = 100 }
        // The extras open the editor on an existing course at page 3, the address page.
        val extras = Intent().putExtra("courseId", course.id).putExtra("page", 3).putExtra("isSave", false)
        val first = launch(PublishCourseActivity::class.java, extras)
        waitUntil { first.findViewById<ViewPager>(R.id.publishCourseVp).adapter != null }
        // recreate rebuilds the activity; the rebuilt screen must still load the course from its
        // extras.
        val publish = recreate(first)
        waitUntil { publish.findViewById<ViewPager>(R.id.publishCourseVp).adapter != null }
        val address = page(publish, 3)
        val places = address.find<RecyclerView>(R.id.publishCourseAddressRv)
        assertEquals("100米", address.find<TextView>(R.id.publishCourseClockInRange).text.toString())
        assertEquals(listOf("夜跑 场馆"), rows<CourseAddressRequireEntity>(places).map { it.fieldName })
        // The right title text, which saves on the fee page in theFeePageSavesWithNoFeeGiven, is
        // hidden in this launch.
        assertEquals(View.GONE, address.find<View>(R.id.titleBarRightText).visibility)

        addPlace(publish, address)
        // The added place joins the course's existing one, so the list grows to two.
        assertEquals(2, places.adapter!!.itemCount)
    }

    @Test
    fun theFeePageSavesWithNoFeeGiven() {
        val publish = openPublish()
        // The right title text of the fee page saves the course; with no fee typed, the saved cost
        // is 0.0.
        click(page(publish, 2).find(R.id.titleBarRightText))
        waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals(0.0, backend.courseState.courses.values.single().cost, 0.0)
    }

    @Test
    fun aMissingCoverShowsTheTip() {
        val publish = openPublish()
        val type = page(publish, 0)
        waitUntil { type.find<RecyclerView>(R.id.courseTypeRv).adapter!!.itemCount == 6 }
        click(type.find(R.id.publishCourseNextBtn))
        val show = page(publish, 1)
        show.find<EditText>(R.id.courseInfoTitleInput).setText("没有封面")
        // With only a title filled and no cover picked, next stops at the toast and nothing is
        // saved.
        click(show.find(R.id.publishCourseNextBtn))
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.courseState.courses.isEmpty())
    }
}
