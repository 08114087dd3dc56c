/*
 * Opens the course detail screen for a course built by course() and walks each part of it in one
 * test. openDetail launches with the "courseId" extra and waits until the title text is filled, so
 * later checks see loaded data. The place row leads to the place list and then the map screen. The
 * time row opens a dialog read through dialogView. Comments, collecting and sharing each go
 * through a tap followed by a wait on the backend or a toast. Backend checks read
 * backend.courseState, which clearCourses empties before each test.
 */
package com.quanono.yook.module.course

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.CourseComment
import backend.courseState
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.CourseCommentEntity
import com.quanono.yook.module.course.entity.CourseTimeShowEntity
import com.quanono.yook.module.course.ui.activity.CourseAddrListActivity
import com.quanono.yook.module.course.ui.activity.CourseAddressMapLocActivity
import com.quanono.yook.module.course.ui.activity.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Course detail with its places, times, comments and replies, collecting and sharing. */
class CourseDetailTest : CourseAppTest() {

    private fun openDetail(courseId: String): CourseDetailActivity =
        launch(CourseDetailActivity::class.java, Intent().putExtra("courseId", courseId)).also { screen ->
            waitUntil { screen.findViewById<TextView>(R.id.courseDetailTitle).text.isNotEmpty() }
        }

    @Test
    fun showsTheCourseRepliesToACommentCollectsAndShares() {
        // coach() finds or creates a user by phone; with the default phone it gives the course
        // owner.
        val coach = coach()
        val course = course(coach, "游泳提高", 150.0, "3")
        // A second phone gives another user, who writes the comment.
        val pupil = coach("13900000010")
        // The comment is added straight to the backend list, so the detail loads it together with
        // the course.
        backend.courseState.comments.add(CourseComment("c1", course.id, pupil.id, "", pupil.id, "教得很好", "1", "2026-01-02 10:00:00"))
        // The viewer signs in last, so collections are recorded under the viewer's id.
        val viewer = signIn()
        val screen = openDetail(course.id)
        // course() gives each course exactly one field, hence the count of one.
        assertEquals("课程场地 1个", screen.findViewById<TextView>(R.id.courseDetailAddressCount).text.toString())
        // The 60 minutes come from the periodDuration that course() sets.
        assertEquals("时长60分钟/次", screen.findViewById<TextView>(R.id.courseDetailAdvice).text.toString())

        click(screen.findViewById(R.id.courseDetailAddressRoot))
        val places = follow<CourseAddrListActivity>(nextStarted())
        clickRow(places.findViewById(R.id.courseDetailAddrRv), 0)
        val map = follow<CourseAddressMapLocActivity>(nextStarted())
        assertEquals("游泳提高 场馆", map.findViewById<TextView>(R.id.addressTitle).text.toString())

        click(screen.findViewById(R.id.courseDetailTimeRoot))
        val days = rows<CourseTimeShowEntity>(dialogView().find<RecyclerView>(R.id.popupTimeShowRv))
        // Seven days, because the course's free time repeats on all seven weekdays,
        // "1|2|3|4|5|6|0".
        assertEquals(7, days.size)
        // The points match the free time 08:00–12:00 counted in half hours from midnight: 08:00 is
        // 16, and the last start, 11:30, is 23, giving eight slots in four hours.
        assertEquals((16..23).toList(), days[0].pointList.map { it.point })
        // Dismissed so that the later dialogView calls reach the reply dialogs, not this one.
        ShadowDialog.getLatestDialog().dismiss()

        val comments = screen.findViewById<RecyclerView>(R.id.courseDetailCommentRv)
        // Comments load separately from the title, so their row count is awaited on its own.
        waitUntil { rows<CourseCommentEntity>(comments).size == 1 }
        waitUntil { comments.findViewHolderForAdapterPosition(0) != null }
        click(comments.findViewHolderForAdapterPosition(0)!!.itemView.find(R.id.itemCommentReplyBtn))
        // The reply button opens a dialog whose "回复" entry leads to an input dialog; both are
        // found by their text in the latest dialog.
        click(withText(dialogView(), "回复")!!)
        views(dialogView()).filterIsInstance<EditText>().first().setText("谢谢")
        click(withText(dialogView(), "确定")!!)
        // The reply appears in the comment's courseCommentList, not as a new top-level row.
        waitUntil { rows<CourseCommentEntity>(comments).firstOrNull()?.courseCommentList?.map { it.content } == listOf("谢谢") }

        // The same root toggles: the first tap adds the course to the viewer's collections and the
        // second removes it; each toast is awaited before the backend is checked.
        click(screen.findViewById(R.id.courseDetailCollectRoot))
        waitUntil { ShadowToast.getTextOfLatestToast() == "已收藏" }
        // The !! needs the first collect to have created the viewer's entry in collections.
        assertTrue(course.id in backend.courseState.collections[viewer.id]!!)
        click(screen.findViewById(R.id.courseDetailCollectRoot))
        waitUntil { ShadowToast.getTextOfLatestToast() == "已取消" }
        assertFalse(course.id in backend.courseState.collections[viewer.id]!!)

        click(screen.findViewById(R.id.titleBarShare))
        val share = ShadowDialog.getLatestDialog()
        // Picking the share row closes the share dialog.
        click(share.window!!.decorView.find(R.id.popupAddFriendWechatRoot))
        assertFalse(share.isShowing)
    }
}
