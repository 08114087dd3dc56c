/*
 * Covers my post list and my video list. The first test lists only my own posts, newest first,
 * then deletes one and makes the other private through the row menu. The second writes a real file
 * into a temporary folder and sets the imagepicker.folder system property to it. It then uploads
 * that file as a long video and releases it. noFiles runs after each test to clear the property
 * and delete the folder, so nothing carries into the next test.
 */
package com.quanono.yook.module.mine

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.home
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.MyDynamicActivity
import com.quanono.yook.module.mine.ui.activity.MyVideoActivity
import com.quanono.yook.module.mine.ui.activity.ReleaseLongVideoActivity
import com.quanono.yook.module.mine.ui.adapter.MyDynamicAdapter
import com.quanono.yook.module.mine.ui.adapter.MyVideoAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.io.File

/** My posts (delete one, make one private), my videos and releasing a long video. */
class MyPostsTest : AppTest() {
    /**
     * nanoTime in the name keeps each test instance's folder apart.
     */
    private val files = File(System.getProperty("java.io.tmpdir"), "mine-videos-${System.nanoTime()}")

    @After
    fun noFiles() {
        System.clearProperty("imagepicker.folder")
        files.deleteRecursively()
    }

    /**
     * A 4000-pixel height leaves room for several rows. It is called again after the data changes
     * so the view holders match the new rows.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 4000) }

    @Test
    fun myPostsAreListedAndOneIsDeletedAnotherMadePrivate() {
        val me = signInNew()
        val first = addPost(me, "第一条")
        val second = addPost(me, "第二条")
        addPost(otherUser("别人"), "别人的")
        val posts = launch(MyDynamicActivity::class.java)
        val rv = posts.findViewById<RecyclerView>(R.id.rv)
        val adapter = rv.adapter as MyDynamicAdapter
        // The other user's post is left out, and the newer post comes first.
        waitUntil { adapter.data.map { it.content } == listOf("第二条", "第一条") }
        rv.laidOut()
        // the header is row 0
        click(rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivMore))
        choose("删除")
        waitUntil { adapter.data.map { it.content } == listOf("第一条") }
        // The delete reaches the backend too, not just the adapter.
        assertTrue(backend.home.posts.none { it.id == second.id })
        // After the delete, 第一条 moves up to position 1, so the same position now targets it.
        rv.laidOut()
        click(rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ivMore))
        choose("设为私密")
        // the backend stores the change before the app has its answer
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // first is the same object addPost put in the backend list, so the private setting shows
        // up on it as jurisdiction "3".
        assertEquals("3", first.jurisdiction)
    }

    @Test
    fun aLongVideoIsUploadedAndReleasedIntoMyVideos() {
        val me = signInNew()
        addPost(me, "旧视频", "2")
        files.mkdirs()
        // The file holds 2048 bytes, so the stored upload's size can be compared afterwards.
        File(files, "v.mp4").writeBytes(ByteArray(2048) { it.toByte() })
        System.setProperty("imagepicker.folder", files.path)
        val videos = launch(MyVideoActivity::class.java)
        val adapter = videos.findViewById<RecyclerView>(R.id.rv).adapter as MyVideoAdapter
        waitUntil { adapter.data.map { it.title } == listOf("旧视频") }
        click(videos.findViewById(R.id.btnRelease))
        val release = follow<ReleaseLongVideoActivity>(nextStarted())
        click(release.findViewById(R.id.btnVideo))
        // Releasing is only tried once the upload state reads 完成上传.
        waitUntil { release.findViewById<TextView>(R.id.tvVideoState).text.toString() == "完成上传" }
        release.findViewById<EditText>(R.id.tvVideoTitle).setText("新视频")
        click(release.findViewById(R.id.titleBarRightText))
        // Releasing without ticking agreement is refused with this toast and the screen stays
        // open.
        assertEquals("请先同意发布内容公约", ShadowToast.getTextOfLatestToast())
        click(release.findViewById(R.id.btnIvAgree))
        click(release.findViewById(R.id.titleBarRightText))
        waitUntil { release.isFinishing }
        // The released video is appended to the backend posts, so it is the last one.
        val video = backend.home.posts.last()
        assertEquals(listOf(me.id, "新视频", "2", "1"), listOf(video.userId, video.content, video.type, video.videoType))
        // Backend files are keyed by the path after "/upyun" in the video address. A size of 2048
        // shows the whole file arrived.
        assertEquals(2048, backend.files[video.video.substringAfter("/upyun")]!!.size)
        // My video list shows the new video above the old one.
        waitUntil { adapter.data.map { it.title } == listOf("新视频", "旧视频") }
    }
}
