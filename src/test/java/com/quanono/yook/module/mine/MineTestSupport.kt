package com.quanono.yook.module.mine

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Post
import backend.User
import backend.home
import backend.newUser
import com.quanono.yook.AppTest
import org.robolectric.shadows.ShadowDialog

/** A new user, signed in here. */
fun AppTest.signInNew(name: String = "测试用户"): User = signIn("133${(10_000_000..99_999_999).random()}", name)

/** Another user on the backend, not signed in here. */
fun AppTest.otherUser(name: String): User =
    AppTest.backend.newUser("134${(10_000_000..99_999_999).random()}").apply { userName = name; isNew = false }

/** A post (type "1") or long video (type "2") of the user's on the backend, newest last. */
fun AppTest.addPost(user: User, content: String, type: String = "1", vararg imgs: String): Post =
    Post(AppTest.backend.nextId(), user.id, content, type, "2024-05-01 10:00:00").also { post ->
        post.imgs = imgs.toList()
        if (type == "2") post.video = "${AppTest.backend.address}/upyun/v/${post.id}.mp4"
        synchronized(AppTest.backend.home) { AppTest.backend.home.posts.add(post) }
    }

/** Makes follower follow each of the others on the backend. */
fun AppTest.follows(follower: User, vararg others: User) = synchronized(AppTest.backend.home) {
    AppTest.backend.home.follows.getOrPut(follower.id) { HashSet() }.addAll(others.map { it.id })
}

/** The newest dialog (XPopup lists and DialogV3 dialogs show in one). */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** The visible text view under root that shows text. */
fun View.textView(text: String): TextView = findText(this, text) ?: error("no \"$text\" in ${this}")

private fun findText(view: View, text: String): TextView? = when {
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}

/** The views of a type under this one, in layout order. */
fun <T : View> View.all(type: Class<T>): List<T> = when {
    type.isInstance(this) -> listOf(type.cast(this)!!)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
    else -> emptyList()
}

/** Clicks the row or button showing text in the newest dialog. */
fun AppTest.choose(text: String) = click(latestDialog().window!!.decorView.textView(text))
