/*
 * Checks the three pages of MyCourseActivity for the signed-in user's own courses: released,
 * drafts, and a page that lists off-shelf courses. The local list helper switches the pager and
 * advances the looper so the page's fragment exists before its RecyclerView is looked up. Taking a
 * course off the shelf and deleting a draft each go through a row button and a confirm dialog
 * found by its text. The test then waits for the list to refresh and checks backend state.
 */
package com.quanono.yook.module.course

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.courseState
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.activity.MyCourseActivity
import com.quanono.yook.view.CommonViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** My released, draft and off-shelf courses; taking one off the shelf, deleting one. */
class MyCourseTest : CourseAppTest() {

    @Test
    fun offShelfAndDeleteChangeTheLists() {
        val me = signIn()
        val released = course(me, "已发布的课", 100.0)
        val draft = course(me, "草稿课", 50.0, status = 1)
        course(me, "下架课", 70.0, status = 3)
        // A course of another user, which must stay out of every page of this screen.
        course(coach(), "别人的课", 90.0)
        val screen = launch(MyCourseActivity::class.java)
        val vp = screen.findViewById<ViewPager>(R.id.vp)
        // Setting currentItem alone does not create the page; advance(0) runs the pending work so
        // requireView succeeds.
        fun list(index: Int): RecyclerView {
            vp.currentItem = index
            advance(0)
            return (vp.adapter as CommonViewPagerAdapter).getItem(index).requireView().find(R.id.rv)
        }
        fun titles(rv: RecyclerView) = rows<MyCourseListEntity>(rv).map { it.title }

        val releasedList = list(0)
        // Only this user's released course appears; the other user's course and this user's other
        // statuses are absent.
        waitUntil { titles(releasedList) == listOf("已发布的课") }
        waitUntil { releasedList.findViewHolderForAdapterPosition(0) != null }
        click(releasedList.findViewHolderForAdapterPosition(0)!!.itemView.find(R.id.itemCourseBtnOffShelf))
        click(withText(dialogView(), "下架")!!)
        waitUntil { titles(releasedList).isEmpty() }
        // Off-shelf sets the backend course's courseStatus to 3.
        assertEquals(3, released.courseStatus)

        val drafts = list(1)
        waitUntil { titles(drafts) == listOf("草稿课") }
        waitUntil { drafts.findViewHolderForAdapterPosition(0) != null }
        click(drafts.findViewHolderForAdapterPosition(0)!!.itemView.find(R.id.itemCourseBtnDel))
        click(withText(dialogView(), "删除")!!)
        waitUntil { titles(drafts).isEmpty() }
        // Deleting removes the draft from the backend map, not only from the list.
        assertFalse(backend.courseState.courses.containsKey(draft.id))

        // The third page now holds the course just taken off and the one created with status 3;
        // comparing sets ignores their order.
        waitUntil { titles(list(2)).toSet() == setOf("已发布的课", "下架课") }
    }
}
