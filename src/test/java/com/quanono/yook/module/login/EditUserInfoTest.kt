/*
 * Fills in the first-time profile screen, submits it, and reads the saved user back from the
 * backend to check each field, including the uploaded avatar and the password. The avatar comes
 * from a temporary folder named through a system property; closeGallery clears that property and
 * deletes the folder after each test. The second test fills in only a nickname and expects the
 * password tip.
 */
package com.quanono.yook.module.login

import android.app.AlertDialog
import com.quanono.yook.AppTest
import com.quanono.yook.module.login.ui.EditUserInfoActivity
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** The first-time profile, saved through user/saveUserInfo and read back from user/userInfo. */
class EditUserInfoTest : AppTest() {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own folder.
     */
    private val pictures: File = Files.createTempDirectory("gallery").toFile()

    @After
    fun closeGallery() {
        System.clearProperty("imagepicker.folder")
        pictures.deleteRecursively()
    }

    @Test
    fun savedProfileIsWhatUserInfoReturns() {
        val user = signIn("13700000005", "新用户")
        File(pictures, "me.png").writeBytes(javaClass.getResourceAsStream("/avatar.png")!!.readBytes())
        System.setProperty("imagepicker.folder", pictures.path)
        val screen = launch(EditUserInfoActivity::class.java)
        // The file count before the avatar is picked, so that its upload shows as growth.
        val uploaded = backend.files.size

        click(screen.infoEditAvatar)
        waitUntil { backend.files.size > uploaded }
        screen.infoEditNickname.setText("跑步的人")
        screen.infoEditPassword.setText("pass123")
        // The birthday chooser opens an AlertDialog, and its positive button accepts the date it
        // shows.
        click(screen.infoEditBirthdayChoose)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        click(screen.infoEditWomanRoot)
        screen.infoEditInvitationCode.setText("YK01")
        // The chosen date must be on screen before committing, since it is compared with the saved
        // birthday.
        waitUntil { screen.infoEditBirthdayChoose.text.isNotEmpty() }
        click(screen.EditCommitBtn)
        waitUntil { ShadowToast.getTextOfLatestToast() == "提交成功" }

        val info = backend.users[user.id]!!.info()
        assertEquals("跑步的人", info["userName"])
        // Choosing the woman option saves gender "2".
        assertEquals("2", info["gender"])
        assertEquals(screen.infoEditBirthdayChoose.text.toString(), info["birthday"])
        assertEquals("YK01", info["invitationCode"])
        // The saved avatar URL ends with the key of one uploaded file.
        assertTrue(backend.files.keys.any { (info["headPortrait"] as String).endsWith(it) })
        assertEquals("pass123", backend.users[user.id]!!.password)
    }

    @Test
    fun missingFieldsShowTheFirstTip() {
        signIn("13700000006")
        val screen = launch(EditUserInfoActivity::class.java)
        screen.infoEditNickname.setText("跑步的人")
        click(screen.EditCommitBtn)
        // With only a nickname filled in, the first tip shown is the one for the password.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
    }
}
