package com.quanono.yook

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import backend.Backend
import backend.User
import backend.login
import backend.newUser
import com.quanono.yook.utils.SpHelper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.TimeUnit

/**
 * Base of the app's tests: one backend stand-in for the run, signed-out state before each test,
 * and helpers to wait for the app and move between its screens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val backend: Backend by lazy { Backend().start().configureApp() }
    }

    /** The clock of RxJava's computation scheduler (timers, click throttling), moved by the tests. */
    val clock = TestScheduler()

    @Before
    fun resetApp() {
        // Each Robolectric sandbox (a test class with another graphics mode) has its own backend: the app is pointed at this one's.
        backend.configureApp()
        SpHelper.getAll().keys.toList().forEach { SpHelper.remove(it) }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // ARouter initialises once per process; each test has an Application of its own.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Screens this test opened; closed after it, so that they stop hearing app-wide events (LiveEventBus). */
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun closeScreens() = screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }

    /** Moves the computation clock on, then lets the main looper run what became due. */
    fun advance(ms: Long) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the main looper until cond holds, letting background work (network) finish; RxJava's
     * clock runs five times faster than the real one meanwhile.
     */
    fun waitUntil(timeoutMs: Long = 30_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T {
        val start = (intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), type)
        return Robolectric.buildActivity(type, start).also { screens += it }.setup().get()
    }

    /** The screen as the system brings it back after a configuration change, from its saved state. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> recreate(screen: T): T = screens.single { it.get() === screen }.recreate().get() as T

    /** The next screen the app asked to open, waiting for it. */
    fun nextStarted(timeoutMs: Long = 30_000): Intent {
        var intent: Intent? = null
        waitUntil(timeoutMs) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Opens the screen that an intent the app started names. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).also { screens += it }.setup().get()

    /** A user on the backend, signed in on the app as the login screen would store it. */
    fun signIn(phone: String = "13800000001", name: String = "测试用户"): User {
        val user = backend.users.values.find { it.phone == phone } ?: backend.newUser(phone)
        user.userName = name
        user.isNew = false
        val login = backend.login(user, false)
        SpHelper.putSp("token", login["token"] as String)
        SpHelper.putSp("userId", user.id)
        SpHelper.putSp("userPhone", user.phone)
        SpHelper.putSp("subStr", login["substr"] as String)
        return user
    }

    /** Every text shown under a view, in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A click, a second after the last one so that click throttling lets it through. */
    fun click(view: View) {
        advance(1000)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
