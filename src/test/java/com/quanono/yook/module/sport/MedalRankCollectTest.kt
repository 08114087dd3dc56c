/*
 * Records running sessions on the backend and checks three sport screens opened by route: the
 * medal wall, the rank list and the collection list. rows lets the main looper run for 50 ms
 * before reading a view's texts, so content posted to it can show. open starts a route and follows
 * the activity it starts. The h1200dp qualifier gives a tall screen so more rows are laid out.
 */
package com.quanono.yook.module.sport

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import backend.SportSession
import backend.courseState
import backend.home
import backend.newUser
import backend.sport
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.home.repos.HomeRepo
import com.quanono.yook.module.mine.repos.MineRepo
import com.quanono.yook.utils.ARouterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.time.LocalDate

/** The medal wall and rank list computed from recorded sessions, and my collection of each kind. */
@Config(qualifiers = "h1200dp")
class MedalRankCollectTest : AppTest() {
    private fun rows(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    private fun open(path: String): Activity {
        ARouterUtil.startActivity(path)
        return follow(nextStarted())
    }

    /**
     * A session that started 30 minutes (1,800,000 ms) ago and ends now, with its distance in
     * metres.
     */
    private fun session(userId: String, metres: Int) = backend.sport.sessions.add(
        SportSession(backend.nextId(), userId, System.currentTimeMillis() - 1_800_000).apply {
            end = System.currentTimeMillis()
            distance = metres
        })

    @Test
    fun medalsAndRanksFollowTheSessionsAndTheCollectionListsWhatWasCollected() {
        val me = signIn("13800000241", "跑者甲")
        session(me.id, 3000)
        session(backend.newUser("13800000242").apply { userName = "跑者乙" }.id, 1200)

        val wall = open("/sport/medalWall")
        waitUntil { rows(wall.findViewById(R.id.rv)).contains("累计打卡(天)") }
        // dropWhile finds the 累计打卡(天) block, and take(4) reads its label, count, date and points.
        // One session today gives 1 day, today's date and +10.
        val earned = rows(wall.findViewById(R.id.rv)).dropWhile { it != "累计打卡(天)" }.take(4)
        assertEquals(listOf("累计打卡(天)", "1", LocalDate.now().toString(), "+10"), earned)

        val ranks = open("/sport/rankList")
        waitUntil { rows(ranks.findViewById(R.id.rankListVp)).contains("第1名") }
        val shown = rows(ranks.findViewById(R.id.rankListVp))
        // 3000 m puts 跑者甲 above 跑者乙 with 1200 m.
        assertTrue(shown.indexOf("跑者甲") < shown.indexOf("跑者乙"))

        val course = backend.bookCourse(backend.newUser("13800000244"), backend.newUser("13800000245").apply { userName = "王教练" },
            "晨跑课", System.currentTimeMillis()).goodsId
        backend.courseState.courses[course]!!.subtitle = "湖边集合"
        // Replaces my collection with just this course.
        backend.courseState.collections[me.id] = mutableSetOf(course)
        val collect = open("/sport/sportCollect")
        waitUntil { rows(collect.findViewById(R.id.collectVp)).contains("晨跑课") }
        // The collected course shows its coach, a lesson count and the subtitle set above.
        assertTrue(rows(collect.findViewById(R.id.collectVp)).containsAll(listOf("王教练", "累计上课1节", "湖边集合")))
    }

    @Test
    fun collectedVideosAndPostsShowUnderTheirTabs() {
        signIn("13800000246", "陈跑者")
        // Publishes a post and a long video through the app's repositories as 陈跑者. runBlocking
        // waits for both calls to finish.
        runBlocking {
            HomeRepo().publishDynamic(mapOf("content" to "湖边十公里"))
            MineRepo().postAddLongVideo(mapOf("title" to "跑姿教学", "imgVideo" to "/v/run.mp4"))
        }
        // Both new entries were appended, so takeLast(2) picks exactly them.
        val posts = backend.home.posts.takeLast(2)
        // A second user signs in, so the collection belongs to someone other than the author.
        signIn("13800000247")
        runBlocking { posts.forEach { HomeRepo().postCollectDynamic(mapOf("dynamicId" to it.id)) } }
        val collect = open("/sport/sportCollect") as AppCompatActivity
        for ((tab, text) in listOf(2 to "跑姿教学", 3 to "湖边十公里")) {
            collect.findViewById<ViewPager>(R.id.collectVp).currentItem = tab
            // Here TabPosition equals the ViewPager index. arguments?. skips fragments that have
            // no arguments.
            waitUntil { rows(collect.supportFragmentManager.fragments.first { it.arguments?.getInt("TabPosition") == tab }.requireView()).contains(text) }
        }
    }

    @Test
    fun aUserWithoutSessionsHasNoRank() {
        signIn("13800000243")
        val ranks = open("/sport/rankList")
        // With no recorded session the rank list shows 暂无排名 rather than a place.
        waitUntil { rows(ranks.findViewById(R.id.rankListVp)).contains("暂无排名") }
    }
}
