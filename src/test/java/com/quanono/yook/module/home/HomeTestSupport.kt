package com.quanono.yook.module.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.Post
import backend.PostComment
import backend.User
import backend.home
import com.quanono.yook.R
import com.quanono.yook.module.home.ui.adapter.HomeAttentionAdapter
import com.quanono.yook.module.home.ui.fragment.AttentionFragment
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.main.ui.fragment.HomeFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A public post of the user's on the backend, newest last. */
fun Backend.addPost(user: User, content: String, type: String = "1"): Post =
    Post(nextId(), user.id, content, type, "2024-01-01 10:00:00").also { synchronized(home) { home.posts.add(it) } }

/** The feed page of the home tab at position tab (0 followed, 1 nearby, 2 hot), made current. */
fun MainActivity.feed(tab: Int): AttentionFragment {
    val home = supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
    home.requireView().findViewById<ViewPager>(R.id.homeVp).currentItem = tab
    return home.childFragmentManager.fragments.map { it as AttentionFragment }.first { it.arguments!!.getInt("TabPosition") == tab }
}

val AttentionFragment.list: RecyclerView get() = requireView().findViewById(R.id.homeAttentionRv)

val AttentionFragment.adapter: HomeAttentionAdapter get() = list.adapter as HomeAttentionAdapter

/** The contents of the posts the feed lists. */
val AttentionFragment.contents: List<String> get() = adapter.data.map { it.content }

/** Empties the feed part of the backend, which lives for the whole run. */
fun Backend.clearHome() = synchronized(home) {
    home.posts.clear()
    home.comments.clear()
    home.reports.clear()
    home.follows.clear()
}

/** A comment of the user's on a post, as the backend keeps it. */
fun Backend.addComment(post: Post, user: User, content: String): PostComment =
    PostComment(nextId(), post.id, user.id, content, "0", "", "", "2024-01-01 11:00:00").also { synchronized(home) { home.comments.add(it) } }

/** The first shown view under root whose text is text. */
fun viewWithText(root: View, text: String): View? = when {
    root.visibility != View.VISIBLE -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Taps the row of the latest dialog (a bottom list or a message dialog) that reads text. */
fun chooseInLatestDialog(text: String) {
    viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
