/*
 * Exercises a post's detail screens against the in-process backend. The text detail is opened from
 * the followed feed and takes likes, collections, comments, replies and a delete, and the video
 * detail takes a like and the deletion of a reply and a comment. Other tests report a post from
 * the feed's more button, send empty and symbol-laden comments, and open a missing post. Posts and
 * comments are written straight into backend.home, which setUp empties, and results are checked
 * both on screen and in the backend's lists. The helper send marks the keyboard open before it
 * types and clicks send, and commentRow finds a laid-out comment row by its text.
 */
package com.quanono.yook.module.home

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.PostComment
import backend.home
import backend.newUser
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.home.ui.activity.HomeDynamicActivity
import com.quanono.yook.module.home.ui.activity.VideoDynamicDetailActivity
import com.quanono.yook.module.main.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** A post's detail, likes, collections, comments and replies, and reporting a post. */
class PostTest : AppTest() {
    @Before
    fun setUp() {
        backend.clearHome()
    }

    private fun HomeDynamicActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** Writes text in the comment box (the keyboard, a device, is told to be open) and sends it. */
    private fun HomeDynamicActivity.send(text: String) {
        keyBoardShow(600)
        findViewById<EditText>(R.id.detailCommentInput).setText(text)
        click(findViewById(R.id.detailCommentSend))
    }

    /**
     * Only rows currently laid out are children of the RecyclerView; first throws if no shown row
     * contains the text.
     */
    private fun HomeDynamicActivity.commentRow(text: String) =
        findViewById<RecyclerView>(R.id.detailCommentRv).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.first { viewWithText(it, text) != null }
        }

    /** Opens another user's post 动态 by its id and waits for its text. */
    private fun openPost(authorPhone: String): HomeDynamicActivity {
        // Each caller passes its own phone number, so each test gets a separate author.
        val post = backend.addPost(backend.newUser(authorPhone), "动态")
        // Launched directly with the extras the detail screen reads: the post id and type "1", the
        // default type addPost gives; video posts use "2".
        val detail = launch(HomeDynamicActivity::class.java, Intent().putExtra("dynamicId", post.id).putExtra("dynamicType", "1"))
        waitUntil { detail.text(R.id.detailContent) == "动态" }
        return detail
    }

    @Test
    fun aPostOpensFromTheFeedAndTakesLikesCollectionsCommentsAndReplies() {
        val me = signIn()
        val author = backend.newUser("13900000021")
        synchronized(backend.home) { backend.home.follows[me.id] = mutableSetOf(author.id) }
        val post = backend.addPost(author, "一条动态")
        // One existing comment, so the title starts at a count of one.
        backend.addComment(post, author, "沙发")
        val feed = launch(MainActivity::class.java).feed(0)
        waitUntil { feed.adapter.data.isNotEmpty() }
        // Tapping the first row starts the detail screen; follow(nextStarted()) launches that
        // started intent.
        feed.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow<HomeDynamicActivity>(nextStarted())
        waitUntil { detail.text(R.id.detailCommentTitle) == "全部评论（1）" }
        assertEquals("一条动态", detail.text(R.id.detailContent))

        click(detail.findViewById(R.id.detailLikeRoot))
        waitUntil { detail.text(R.id.detailLikeQty) == "1" }
        click(detail.findViewById(R.id.detailCollectRoot))
        waitUntil { detail.text(R.id.detailCollectQty) == "1" }
        // The like and the collection are recorded on the backend's post object itself, which
        // addPost returned.
        assertTrue(me.id in post.likes && me.id in post.collections)
        // A second tap on each control undoes it, bringing both counts back to 0.
        click(detail.findViewById(R.id.detailLikeRoot))
        waitUntil { detail.text(R.id.detailLikeQty) == "0" }
        click(detail.findViewById(R.id.detailCollectRoot))
        waitUntil { detail.text(R.id.detailCollectQty) == "0" }

        // The bottom input bar is opened before send writes in the comment box.
        click(detail.findViewById(R.id.detailBottomInputRoot))
        detail.send("我的评论")
        waitUntil { detail.text(R.id.detailCommentTitle) == "全部评论（2）" }
        // Tapping another user's comment opens a menu with a reply choice; the reply then shows
        // inside the row of the comment it answers.
        detail.commentRow("沙发").performClick()
        chooseInLatestDialog("回复")
        detail.send("回复沙发")
        waitUntil { viewWithText(detail.commentRow("沙发"), "测试用户：回复沙发") != null }

        // The user's own comment offers delete and then a confirm dialog.
        detail.commentRow("我的评论").performClick()
        chooseInLatestDialog("删除")
        chooseInLatestDialog("确定")
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除" && detail.text(R.id.detailCommentTitle) == "全部评论（1）" }
        // The title counts top-level comments, so it drops to one ("沙发"). The 2 here matches "沙发"
        // plus the reply left under it.
        assertEquals("2", detail.text(R.id.detailCommentQty))
    }

    @Test
    fun aVideoPostOpensItsVideoDetail() {
        val me = signIn()
        // Type "2" marks a video post, and its video URL points under the backend's own address.
        val post = backend.addPost(backend.newUser("13900000024"), "一段视频", "2").apply { video = "${backend.address}/upyun/v.mp4" }
        val feed = launch(MainActivity::class.java).feed(2)
        waitUntil { feed.adapter.data.isNotEmpty() }
        feed.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow<VideoDynamicDetailActivity>(nextStarted())
        val likes = detail.findViewById<TextView>(R.id.videoDetailLikeQty)
        waitUntil { detail.findViewById<TextView>(R.id.videoDetailContent).text.toString() == "一段视频" }
        click(detail.findViewById(R.id.videoDetailLikeRoot))
        waitUntil { likes.text.toString() == "1" }
        // Only the signed-in user's id is in the likes.
        assertEquals(setOf(me.id), post.likes)
    }

    @Test
    fun ownRepliesAndCommentsAreDeletedOnAVideoPost() {
        val me = signIn()
        val author = backend.newUser("13900000028")
        val post = backend.addPost(author, "一段视频", "2").apply { video = "${backend.address}/upyun/v.mp4" }
        val sofa = backend.addComment(post, author, "沙发")
        // Built by hand because addComment writes a top-level comment; here the fields that
        // addComment fills with "0" and "" carry the parent comment's id.
        synchronized(backend.home) { backend.home.comments.add(PostComment(backend.nextId(), post.id, me.id, "我的回复", sofa.id, sofa.id, "", "2024-01-01 12:00:00")) }
        backend.addComment(post, me, "我的评论")
        val detail = launch(VideoDynamicDetailActivity::class.java, Intent().putExtra("dynamicId", post.id).putExtra("dynamicType", "2"))
        val rv = detail.findViewById<RecyclerView>(R.id.videoDetailCommentRv)
        waitUntil { viewWithText(rv, "测试用户：我的回复") != null }
        // The reply is tapped through the last clickable span in its text, which opens the menu
        // with delete.
        val reply = viewWithText(rv, "测试用户：我的回复") as TextView
        (reply.text as Spanned).getSpans(0, reply.length(), ClickableSpan::class.java).last().onClick(reply)
        chooseInLatestDialog("删除")
        waitUntil { viewWithText(rv, "测试用户：我的回复") == null }
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { viewWithText(it, "我的评论") != null }.performClick()
        chooseInLatestDialog("删除")
        // After both deletes only the author's comment is left, both on screen and in the backend.
        waitUntil { detail.findViewById<TextView>(R.id.videoDetailCommentTitle).text.toString() == "全部评论（1）" }
        assertEquals(listOf("沙发"), backend.home.comments.map { it.content })
    }

    @Test
    fun aPostIsReportedFromTheFeed() {
        signIn()
        val post = backend.addPost(backend.newUser("13900000022"), "待举报")
        val feed = launch(MainActivity::class.java).feed(2)
        waitUntil { feed.adapter.data.isNotEmpty() }
        // The more button in the row, not the row itself, opens the menu with the report choice; a
        // reason is then picked.
        click(feed.list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.itemAttentionMore))
        chooseInLatestDialog("举报")
        chooseInLatestDialog("广告推销")
        waitUntil { ShadowToast.getTextOfLatestToast() == "举报成功" }
        // Exactly one report is stored, holding this post's id and the chosen reason.
        assertEquals(listOf(post.id to "广告推销"), backend.home.reports.map { it.postId to it.content })
    }

    @Test
    fun anEmptyCommentIsNotSent() {
        signIn()
        val detail = openPost("13900000023")
        // An empty comment is stopped before any request, so no wait is needed: the toast shows
        // and no comment is stored.
        detail.send("")
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.home.comments.isEmpty())
    }

    @Test
    fun aCommentWithSymbolsIsSentAsWritten() {
        signIn()
        val detail = openPost("13900000024")
        // The characters +, =, & and % change meaning in form or query encoding; the stored
        // content must equal the typed text exactly.
        detail.send("1+1=2 & 100%")
        waitUntil { detail.text(R.id.detailCommentTitle) == "全部评论（1）" }
        assertEquals("1+1=2 & 100%", backend.home.comments.single().content)
    }

    @Test
    fun aMissingPostShowsTheServersMessage() {
        signIn()
        // The backend holds no post with this id, and its message is shown as a toast.
        launch(HomeDynamicActivity::class.java, Intent().putExtra("dynamicId", "404").putExtra("dynamicType", "1"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "动态不存在" }
    }
}
