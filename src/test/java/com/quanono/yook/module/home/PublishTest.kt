/*
 * Publishes a post end to end through DynamicPublishActivity. The test picks two pictures from a
 * temporary gallery folder, picks a place from the address list, writes text and sends, then
 * checks the stored post, its uploaded files and the hot feed row. The picker's folder is set by a
 * system property, which noGallery clears after each test along with the backend's uploaded files.
 * The place screen's result is passed back to the publish screen by hand with receiveResult. A
 * second test checks the tip shown for empty content.
 */
package com.quanono.yook.module.home

import android.Manifest
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.home
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.home.ui.activity.AddressListActivity
import com.quanono.yook.module.home.ui.activity.DynamicPublishActivity
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.utils.SpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** Publishing a post with pictures and a place, which then shows in the feed. */
class PublishTest : AppTest() {
    @Before
    fun setUp() {
        backend.clearHome()
    }

    @After
    fun noGallery() {
        System.clearProperty("imagepicker.folder")
        backend.files.clear()
    }

    /**
     * Rows appear only after asynchronous loading, so this waits for the row to be laid out before
     * clicking it.
     */
    private fun RecyclerView.clickRow(position: Int) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        click(findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @Test
    fun aPostWithPicturesAndAPlaceIsPublishedAndShowsInTheFeed() {
        val gallery = Files.createTempDirectory("gallery").toFile()
        // One app drawable is copied twice, giving the gallery two pictures.
        listOf("a.png", "b.png").forEach { File("src/main/res/mipmap-xxhdpi/ic_home_like.png").copyTo(File(gallery, it)) }
        System.setProperty("imagepicker.folder", gallery.path)
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val me = signIn()
        val main = launch(MainActivity::class.java)
        // Waits until the main screen has saved cityCode before going on to publish.
        waitUntil { SpHelper.contain("cityCode") }
        click(main.findViewById(R.id.homeFabPublish))
        val publish = follow<DynamicPublishActivity>(nextStarted())

        val images = publish.findViewById<RecyclerView>(R.id.publishImgRv)
        images.clickRow(0)
        // With two pictures chosen the grid holds 3 items, one more than the pictures.
        waitUntil { images.adapter!!.itemCount == 3 }

        click(publish.findViewById(R.id.publishLocRoot))
        val toPlaces = nextStarted()
        val places = follow<AddressListActivity>(toPlaces)
        val placeList = places.findViewById<RecyclerView>(R.id.addressRv)
        // Waits for more than one row so that row 1, the one clicked, exists.
        waitUntil { placeList.adapter!!.itemCount > 1 }
        placeList.clickRow(1)
        val place = shadowOf(places).resultIntent.getStringExtra("locName")!!
        // Robolectric does not pass an activity result back on its own, so the place screen's
        // result code and intent are handed over here; the chosen name must then show in
        // publishLoc.
        shadowOf(publish).receiveResult(toPlaces, shadowOf(places).resultCode, shadowOf(places).resultIntent)
        assertEquals(place, publish.findViewById<TextView>(R.id.publishLoc).text.toString())

        publish.findViewById<EditText>(R.id.publishInput).setText("新的动态")
        click(publish.findViewById(R.id.titleBarRightText))
        waitUntil { publish.isFinishing }
        assertEquals("已发布", ShadowToast.getTextOfLatestToast())
        val post = backend.home.posts.single()
        assertEquals(me.id, post.userId)
        assertEquals(2, post.imgs.size)
        // The path after "/upyun" in each picture URL must be a key in the backend's files, which
        // shows that both uploads reached the backend.
        assertTrue(post.imgs.all { backend.files.containsKey(it.substringAfter("/upyun")) })

        val feed = main.feed(2)
        waitUntil { feed.adapter.data.isNotEmpty() }
        assertEquals("新的动态", feed.contents[0])
        assertTrue(post.address.isNotEmpty())
        // The feed row carries the same non-empty address as the stored post.
        assertEquals(post.address, feed.adapter.data[0].address)
    }

    @Test
    fun publishingNothingShowsTheTip() {
        signIn()
        val publish = launch(DynamicPublishActivity::class.java)
        // With no text and no pictures, sending shows the tip and no post is stored.
        click(publish.findViewById(R.id.titleBarRightText))
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.home.posts.isEmpty())
    }
}
