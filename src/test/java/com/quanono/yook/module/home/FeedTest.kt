/*
 * Drives the three feed pages of the home tab against the in-process backend and checks what each
 * page lists. The checks cover paging ten rows and then the rest, pull-to-refresh, ordering by
 * distance, the empty view, the followed tab's fallback with a header, and the error view plus the
 * login screen on a bad token. Each test seeds posts or follows under the backend's home lock,
 * launches MainActivity and selects a page with feed(tab). The pages load asynchronously, so every
 * check waits with waitUntil before asserting.
 */
package com.quanono.yook.module.home

import android.Manifest
import android.os.Looper
import backend.home
import backend.newUser
import com.kingja.loadsir.callback.SuccessCallback
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.callback.EmptyCallback
import com.quanono.yook.callback.ErrorCallback
import com.quanono.yook.module.login.ui.LoginActivity
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.utils.SpHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The followed, nearby and hot lists of the home tab. */
class FeedTest : AppTest() {
    @Before
    fun setUp() {
        // The backend keeps feed data for the whole run, so without this, posts from an earlier
        // test would appear here and break the exact row counts.
        backend.clearHome()
    }

    @Test
    fun feedsLoadPageAndRefresh() {
        val me = signIn()
        val other = backend.newUser("13900000011")
        // Follows map a user id to the set of ids that user follows; the write takes the same lock
        // the backend helpers use.
        synchronized(backend.home) { backend.home.follows[me.id] = mutableSetOf(other.id) }
        // Twelve posts is more than one page of ten, so the first page and the last two rows after
        // scrolling can both be seen; posts are added newest last, so "动态12" comes first.
        val posts = (1..12).map { backend.addPost(other, "动态$it") }
        // Only the third post gets a like, which is why the hot tab is expected to put "动态3"
        // first.
        posts[2].likes.add(other.id)
        val main = launch(MainActivity::class.java)

        val nearby = main.feed(1)
        waitUntil { nearby.adapter.data.size == 10 }
        assertEquals("动态12", nearby.contents[0])
        // Scrolling to the last row makes the list fetch the next page, giving 10 + 2 = 12 rows.
        nearby.list.scrollToPosition(nearby.adapter.itemCount - 1)
        waitUntil { nearby.adapter.data.size == 12 }
        assertEquals("动态1", nearby.contents.last())

        backend.addPost(other, "新动态")
        nearby.requireView().findViewById<SmartRefreshLayout>(R.id.homeAttentionRefresh).autoRefresh()
        // The refresh layout animates on the main looper, so each poll advances that looper by 300
        // ms. After a refresh the list holds one page again, so 13 posts give 10 rows.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); nearby.contents[0] == "新动态" }
        assertEquals(10, nearby.adapter.data.size)

        // The signed-in user follows the author, so the followed tab lists the same posts, and the
        // newest is first.
        val followed = main.feed(0)
        waitUntil { followed.adapter.data.size == 10 }
        assertEquals("新动态", followed.contents[0])
        val hot = main.feed(2)
        waitUntil { hot.adapter.data.isNotEmpty() }
        assertEquals("动态3", hot.contents[0])
    }

    @Test
    fun theNearbyListPutsThePostsNearTheUsersPlaceFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The position is about 1 km from the first post and nearly 2000 km from the second. The
        // first post was added earlier, so it comes first only if distance decides the order
        // rather than age.
        System.setProperty("amap.location", "39.9087,116.3975")
        try {
            signIn()
            val other = backend.newUser("13900000013")
            backend.addPost(other, "北京的动态").apply { latitude = 39.9042; longitude = 116.4074 }
            backend.addPost(other, "深圳的动态").apply { latitude = 22.5431; longitude = 114.0579 }
            val nearby = launch(MainActivity::class.java).feed(1)
            waitUntil { nearby.contents == listOf("北京的动态", "深圳的动态") }
        } finally {
            // Cleared in finally so that a failed wait does not leave the position set for later
            // tests.
            System.clearProperty("amap.location")
        }
    }

    @Test
    fun anEmptyFeedShowsTheEmptyView() {
        signIn()
        val hot = launch(MainActivity::class.java).feed(2)
        // Waiting only for loading to end lets a wrong final view fail the assertion below instead
        // of timing out.
        waitUntil { hot.loadService.currentCallback != com.quanono.yook.callback.LoadingCallback::class.java }
        assertEquals(EmptyCallback::class.java, hot.loadService.currentCallback)
    }

    @Test
    fun withNoOneFollowedTheFollowedTabShowsNearbyPostsUnderAHint() {
        signIn()
        backend.addPost(backend.newUser("13900000012"), "附近的动态")
        val followed = launch(MainActivity::class.java).feed(0)
        waitUntil { followed.adapter.data.isNotEmpty() }
        assertEquals(listOf("附近的动态"), followed.contents)
        // With nobody followed, the followed tab lists other users' posts under one header and
        // shows the success view, not the empty view.
        assertEquals(1, followed.adapter.headerLayoutCount)
        assertEquals(SuccessCallback::class.java, followed.loadService.currentCallback)
    }

    @Test
    fun anExpiredSignInShowsTheErrorViewAndTheLoginScreen() {
        signIn()
        // Replacing the stored token after sign-in makes the feed request fail, which must show
        // the error view and start LoginActivity next.
        SpHelper.putSp("token", "expired")
        val nearby = launch(MainActivity::class.java).feed(1)
        waitUntil { nearby.loadService.currentCallback == ErrorCallback::class.java }
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
    }
}
