/*
 * Checks the course list screen, whose ViewPager holds seven CourseListFragment pages with page 0
 * for every type, and the hot course list with its paging. titles maps a list's adapter rows to
 * course titles. Rows arrive only after the backend answers, so every check waits on those titles.
 * Courses come from course(), which writes them straight into backend.courseState with a release
 * time one second later for each course added.
 */
package com.quanono.yook.module.course

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.quanono.yook.R
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.activity.CourseListActivity
import com.quanono.yook.module.course.ui.activity.HotCourseListActivity
import com.quanono.yook.module.course.ui.fragment.CourseListFragment
import com.quanono.yook.view.CommonViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

/** Course lists by type with the filter popups, hot courses with paging. */
class CourseListTest : CourseAppTest() {

    private fun titles(rv: RecyclerView) = rows<MyCourseListEntity>(rv).map { it.title }

    @Test
    fun listsPublishedCoursesByTypeSortedThroughThePopup() {
        val coach = coach()
        course(coach, "力量训练", 120.0, "1")
        course(coach, "瑜伽入门", 80.0, "2")
        // Status 1 keeps this course out of the lists; only the two status 2 courses show below.
        course(coach, "未发布", 50.0, "1", status = 1)
        signIn()
        val screen = launch(CourseListActivity::class.java)
        val vp = screen.findViewById<ViewPager>(R.id.vp)
        // The pager's adapter is set only after the screen has loaded, so it is awaited before
        // use.
        waitUntil { vp.adapter != null }
        val pages = vp.adapter as CommonViewPagerAdapter
        assertEquals(7, pages.count)
        val all = (pages.getItem(0) as CourseListFragment).requireView()
        val allRv = all.find<RecyclerView>(R.id.courseRv)
        // Two published courses; the unpublished one is left out.
        waitUntil { titles(allRv).size == 2 }

        val allPage = pages.getItem(0) as CourseListFragment
        click(all.find(R.id.courseFilterSortRoot))
        // Option 2 of the sort popup puts the 80-yuan course before the 120-yuan one.
        pick(allPage.listFilterPopup!!.findViewById(R.id.popupFilterRv), 2)
        waitUntil { titles(allRv) == listOf("瑜伽入门", "力量训练") }

        // Page 1 lists only courses with typeId "1", so the typeId "2" course is absent and the
        // unpublished one stays out.
        vp.currentItem = 1
        val fitness = (pages.getItem(1) as CourseListFragment).requireView().find<RecyclerView>(R.id.courseRv)
        waitUntil { titles(fitness) == listOf("力量训练") }
    }

    @Test
    fun hotCoursesLoadTheNextPageAtTheEnd() {
        val coach = coach()
        (1..25).forEach { course(coach, "热门$it", 10.0 * it) }
        val screen = launch(HotCourseListActivity::class.java)
        val rv = screen.findViewById<RecyclerView>(R.id.hotCourseRv)
        // In pages of 10 the list shows 10 at first, 20 after scrolling to row 10, and 25 after
        // scrolling to row 20, when the last 5 arrive.
        waitUntil { titles(rv).size == 10 }
        rv.scrollToPosition(10)
        waitUntil { titles(rv).size == 20 }
        rv.scrollToPosition(20)
        waitUntil { titles(rv).size == 25 }
    }
}
