/*
 * Covers certificates from MyCertificateActivity: releasing one with a picture taken from a
 * temporary folder, listing seeded ones, opening a detail and deleting from it, and refusing
 * deletion of another user's certificate. addCertificate seeds backend.mine.certificates directly
 * under its lock, and names reads the list's adapter data. The picture folder comes from the
 * imagepicker.folder property, which the @After method clears before deleting the folder.
 */
package com.quanono.yook.module.mine

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Certificate
import backend.mine
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.entity.CertificateEntity
import com.quanono.yook.module.mine.ui.activity.CertificateDetailActivity
import com.quanono.yook.module.mine.ui.activity.MyCertificateActivity
import com.quanono.yook.module.mine.ui.adapter.MyCertificateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import android.view.View
import android.widget.EditText
import com.quanono.yook.module.mine.ui.activity.ReleaseCertificateActivity
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Certificates: release, list, detail, delete. */
class CertificateTest : AppTest() {
    /**
     * nanoTime gives each test instance its own folder under the JVM's temp directory.
     */
    private val pictures = File(System.getProperty("java.io.tmpdir"), "mine-certificates-${System.nanoTime()}")

    @After
    fun noPictures() {
        System.clearProperty("imagepicker.folder")
        pictures.deleteRecursively()
    }

    @Test
    fun aCertificateIsReleasedWithItsPicturesUploaded() {
        val user = signInNew()
        pictures.mkdirs()
        // A real PNG from the app's resources is copied in, so the folder holds exactly one
        // picture.
        File("src/main/res/mipmap-xxhdpi/ic_default_avatar.png").copyTo(File(pictures, "c.png"))
        System.setProperty("imagepicker.folder", pictures.path)
        val list = launch(MyCertificateActivity::class.java)
        click(list.findViewById(R.id.btnRelease))
        val release = follow<ReleaseCertificateActivity>(nextStarted())
        release.findViewById<EditText>(R.id.etName).setText("教练证")
        release.findViewById<EditText>(R.id.etInfo).setText("国家级")
        click(release.findViewById(R.id.btnRelease))
        // Releasing with a name and intro but no picture is refused locally.
        assertEquals("请选择资质文件", ShadowToast.getTextOfLatestToast())
        val photos = release.findViewById<RecyclerView>(R.id.cerImgRv)
        // Laid out so the grid's first cell exists to be clicked.
        photos.measure(0, 0); photos.layout(0, 0, 1080, 1920)
        click(photos.getChildAt(0))
        // After the pick the grid holds two items.
        waitUntil { photos.adapter!!.itemCount == 2 }
        click(release.findViewById(R.id.btnRelease))
        waitUntil { release.isFinishing }
        val saved = backend.mine.certificates.single { it.userId == user.id }
        assertEquals("教练证" to "国家级", saved.name to saved.intro)
        // The saved image URL must end with a key of backend.files, which shows the picture was
        // uploaded before saving.
        assertTrue(saved.imgs.single().let { url -> backend.files.keys.any { url.endsWith(it) } })
        // The list screen must refresh to show the new certificate.
        waitUntil { list.names == listOf("教练证") }
    }

    /**
     * Each seeded certificate gets a "$name 简介" intro and one image URL on the backend's address.
     */
    private fun addCertificate(userId: String, name: String) = Certificate(backend.nextId(), userId, name, "$name 简介",
        listOf("${backend.address}/upyun/c/$name.jpg")).also { synchronized(backend.mine) { backend.mine.certificates.add(it) } }

    private val MyCertificateActivity.names: List<String>
        get() = (findViewById<RecyclerView>(R.id.rv).adapter as MyCertificateAdapter).data.map(CertificateEntity::name)

    @Test
    fun listOpensADetailWhoseDeleteRemovesIt() {
        val user = signInNew()
        addCertificate(user.id, "游泳教练证")
        val kept = addCertificate(user.id, "急救证")
        val list = launch(MyCertificateActivity::class.java)
        // The list shows the newer certificate first, so the one added second leads.
        waitUntil { list.names == listOf("急救证", "游泳教练证") }
        val rv = list.findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // Position 1 is the older "游泳教练证".
        click(rv.findViewHolderForAdapterPosition(1)!!.itemView)
        val detail = follow<CertificateDetailActivity>(nextStarted())
        waitUntil { detail.findViewById<TextView>(R.id.tvCerName).text.toString() == "游泳教练证" }
        assertEquals("游泳教练证 简介", detail.findViewById<TextView>(R.id.tvCerInfo).text.toString())
        // The title bar's right text starts the delete, and the dialog's positive button confirms
        // it.
        click(detail.findViewById(R.id.titleBarRightText))
        (latestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil { detail.isFinishing }
        // Only the other certificate is left for this user, and the list refreshes to match.
        assertEquals(listOf(kept), backend.mine.certificates.filter { it.userId == user.id })
        waitUntil { list.names == listOf("急救证") }
    }

    @Test
    fun anotherUsersCertificateCannotBeDeleted() {
        signInNew()
        val other = otherUser("教练")
        val theirs = addCertificate(other.id, "裁判证")
        val detail = launch(CertificateDetailActivity::class.java,
            android.content.Intent().putExtra("certificateId", theirs.id))
        waitUntil { detail.findViewById<TextView>(R.id.tvCerName).text.toString() == "裁判证" }
        // On another user's certificate the delete action is hidden, and the certificate stays in
        // the backend.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.titleBarRightText).visibility)
        assertTrue(backend.mine.certificates.contains(theirs))
    }
}
