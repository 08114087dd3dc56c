package com.quanono.yook.module.course

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Course
import backend.CourseField
import backend.FreeTime
import backend.User
import backend.courseState
import backend.newUser
import backend.orderState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanono.yook.AppTest
import org.junit.Before

/** Course tests: the course routes of this module, courses put on the backend, rows of lists. */
abstract class CourseAppTest : AppTest() {

    /** The "course" route group also names the activity module's list; until it is built, the course screens are registered here. */
    /** Each course test starts with no courses, times, comments or orders on the backend. */
    @Before
    fun clearCourses() {
        backend.courseState.apply { courses.clear(); freeTimes.clear(); comments.clear(); collections.clear() }
        backend.orderState.orders.clear()
    }

    /** A published course of coach on the backend, held at one place, free every day 08:00-12:00. */
    fun course(coach: User, title: String, cost: Double, typeId: String = "1", status: Int = 2): Course {
        val state = backend.courseState
        val time = FreeTime(backend.nextId(), coach.id, "0", "08:00:00", "12:00:00", null, "1|2|3|4|5|6|0", "2026-01-01 09:00:00")
        state.freeTimes[time.id] = time
        return Course(backend.nextId(), coach.id).apply {
            this.typeId = typeId
            this.title = title
            subtitle = "$title 副标题"
            cover = "/course/$title.jpg"
            imgOrVideo = "/course/${title}1.jpg|/course/${title}2.jpg"
            this.cost = cost
            carryNumber = 2
            periodDuration = 60
            courseStatus = status
            releaseDate = "2026-01-01 10:00:${10 + state.courses.size}"
            freeDateId = time.id
            fields = listOf(CourseField("f$title", 30.0, 120.0, "$title 场馆", "$title 路1号", "穿运动鞋"))
            state.courses[id] = this
        }
    }

    fun coach(phone: String = "13900000009"): User = backend.users.values.find { it.phone == phone } ?: backend.newUser(phone).apply { isNew = false }

    @Suppress("UNCHECKED_CAST")
    fun <T> rows(rv: RecyclerView): List<T> = (rv.adapter as BaseQuickAdapter<T, *>).data

    /** Clicks the row at position of a list on screen. */
    fun clickRow(rv: RecyclerView, position: Int) {
        waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        click(rv.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /** Picks the row at position of a list in a popup window (which lays nothing out here) through its click listener. */
    fun pick(rv: RecyclerView, position: Int) {
        advance(1000)
        val adapter = rv.adapter as BaseQuickAdapter<*, *>
        adapter.onItemClickListener.onItemClick(adapter, rv, position)
        advance(0)
    }

    /** Every view under root, root first. */
    fun views(root: View): Sequence<View> = sequenceOf(root) +
        ((root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The first view under root (a dialog's decor view, a screen) showing text. */
    fun withText(root: View, text: String): View? = views(root).firstOrNull { it is TextView && it.text.toString() == text }

    fun dialogView(): View = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView

    fun <T : View> View.find(id: Int): T = findViewById(id)
}
