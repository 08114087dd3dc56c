/*
 * Drives the QR code screen through its "form" extra under Robolectric with native graphics, so
 * the code bitmap is really drawn and can be decoded again. In these tests, form 1 makes the title
 * bar's right view open the scanner and form 2 makes it open the share popup. The scanner reads
 * its picture from the file named by the system property "yook.scan.image", so a test sets that
 * property before the scanner opens. Screens started by a tap are checked through nextStarted and,
 * where needed, brought up with follow.
 */
package com.quanono.yook.module.commonVm

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.MyQrCodeActivity
import com.quanono.yook.module.scan.ui.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** My QR code, sharing it, and scanning one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest : AppTest() {
    /**
     * Each call launches a fresh screen; the "form" extra decides what the title bar's right view
     * does.
     */
    private fun myCode(form: Int): MyQrCodeActivity = launch(MyQrCodeActivity::class.java, Intent().putExtra("form", form))

    private fun titleRight(screen: MyQrCodeActivity) = screen.findViewById<TitleBar>(R.id.myQrCodeTitleBar).rightView

    /** The camera stand-in will hand the scanner the code this screen shows. */
    private fun cameraSees(screen: MyQrCodeActivity) {
        // The cast holds only while the code image is a BitmapDrawable; the bitmap is read after
        // launch, so it holds the code of whoever is signed in at that moment.
        val code = (screen.findViewById<ImageView>(R.id.qrCodeImage).drawable as BitmapDrawable).bitmap
        val file = File.createTempFile("code", ".png")
        // PNG is lossless, so Android ignores the quality argument of 100 and the written pixels
        // match the shown code.
        file.outputStream().use { code.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A system property stays set for the rest of the JVM until a later test overwrites it, as
        // anImageWithoutACodeKeepsTheScannerOpen does.
        System.setProperty("yook.scan.image", file.path)
    }

    /**
     * Without these grants the title bar tap ends at the camera toast checked in
     * scanningNeedsTheCamera.
     */
    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    @Test
    fun scanningAFriendsCodeOpensTheirHomePage() {
        val friend = signIn("13800000002", "好友")
        // The code is captured while the friend is signed in, so the picture carries the friend's
        // code, not the viewer's.
        cameraSees(myCode(1))
        // Signing in again as the default user makes the scan come from someone other than the
        // friend.
        signIn()
        grantCamera()
        click(titleRight(myCode(1)))
        // Once brought up, the scanner decodes the captured picture and starts the next screen
        // itself.
        follow<ScanActivity>(nextStarted())
        val home = nextStarted()
        // Only the simple class name is compared, so the package of the home page screen does not
        // matter.
        assertEquals("HomePageActivity", home.component!!.className.substringAfterLast('.'))
        assertEquals(friend.id, home.getStringExtra("otherUserId"))
    }

    @Test
    fun sharingMyCodeGoesThroughTheAddFriendPopup() {
        signIn()
        val screen = myCode(2)
        click(titleRight(screen))
        // The popup is a Dialog, so the latest dialog Robolectric recorded is the one the tap
        // opened.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.findViewById<ImageView>(R.id.popupAddFriendUserImage).isShown)
        click(popup.findViewById(R.id.popupAddFriendWechatRoot))
        assertFalse(popup.isShowing)
        // The share stand-in has answered once the screen lets go of its snapshot.
        val snapshot = MyQrCodeActivity::class.java.getDeclaredField("bitmap").apply { isAccessible = true }.get(screen) as Bitmap
        assertTrue(snapshot.isRecycled)
    }

    @Test
    fun scanningNeedsTheCamera() {
        signIn()
        // No grantCamera here, so the tap stops at the permission toast and no scanner starts.
        click(titleRight(myCode(1)))
        assertEquals("请先开启相机权限", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anImageWithoutACodeKeepsTheScannerOpen() {
        // The default avatar has no code in it, so decoding finds nothing; the relative path
        // resolves against the test run's working directory.
        System.setProperty("yook.scan.image", File("src/main/res/mipmap-xxhdpi/ic_default_avatar.png").absolutePath)
        val scan = launch(ScanActivity::class.java)
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast())
        // isFinishing stays false, so a failed decode only toasts and does not call finish().
        assertFalse(scan.isFinishing)
    }
}
