package com.quanono.yook.module.mine

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import backend.mine
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.mine.ui.activity.RealNameActivity
import com.quanono.yook.module.mine.ui.activity.RealNameResultActivity
import com.quanono.yook.module.mine.ui.activity.UserInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URLDecoder

/** Editing the profile and the real-name check. */
class ProfileTest : AppTest() {
    /**
     * 135 followed by eight random digits.
     */
    private val phone = "135${(10_000_000..99_999_999).random()}"
    private val pictures = File(System.getProperty("java.io.tmpdir"), "mine-pictures-${System.nanoTime()}")

    @After
    fun noPictures() {
        System.clearProperty("imagepicker.folder")
        pictures.deleteRecursively()
    }

    private fun android.app.Activity.text(id: Int): TextView = findViewById(id)

    /** Types into the newest input dialog and confirms. */
    private fun type(text: String) {
        val dialog = latestDialog() as AlertDialog
        // The dialog must hold exactly one EditText, or single throws.
        dialog.window!!.decorView.all(EditText::class.java).single().setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Picks 1990-05-20 in the birthday dialog. */
    private fun pickBirthday(info: android.app.Activity) {
        click(info.findViewById(R.id.btnBirthDay))
        val picker = latestDialog() as AlertDialog
        // all returns the wheels in layout order, used here as year, month, day.
        val wheels = picker.window!!.decorView.all(NumberPicker::class.java)
        // The month wheel is set to 4 and the saved birthday reads 05, so that wheel counts from
        // zero while the day wheel, set to 20, does not.
        wheels[0].value = 1990; wheels[1].value = 4; wheels[2].value = 20
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun eachFieldIsEditedAndSavedWithTheAvatarUploaded() {
        val user = signIn(phone, "老名字")
        pictures.mkdirs()
        // The app's own default avatar is copied in, so the folder holds a real image. The source
        // path is relative to the directory the tests run in.
        File("src/main/res/mipmap-xxhdpi/ic_default_avatar.png").copyTo(File(pictures, "a.png"))
        System.setProperty("imagepicker.folder", pictures.path)
        val info = launch(UserInfoActivity::class.java)
        waitUntil { info.text(R.id.tvUserName).text.toString() == "老名字" }
        click(info.findViewById(R.id.btnName)); type("新名字")
        click(info.findViewById(R.id.btnSex)); choose("女")
        click(info.findViewById(R.id.btnInfo)); type("爱跑步")
        click(info.findViewById(R.id.btnKG)); type("65")
        pickBirthday(info)
        click(info.findViewById(R.id.btnAvatar))
        click(info.text(R.id.btnSubmit))
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        // Choosing 女 is saved as gender "2", and the weight typed into btnKG lands in title.
        assertEquals(listOf("新名字", "2", "爱跑步", "65", "1990-05-20"), listOf(user.userName, user.gender, user.intro, user.title, user.birthday))
        // The avatar address ends with one of the backend's stored file keys, so the picture was
        // uploaded as part of saving.
        assertTrue(backend.files.keys.any { user.headPortrait.endsWith(it) })
    }

    @Test
    fun aNewBirthdayAloneIsSaved() {
        val user = signIn(phone, "老名字")
        val info = launch(UserInfoActivity::class.java)
        waitUntil { info.text(R.id.tvUserName).text.toString() == "老名字" }
        // Only the birthday changes here, and the save must still go through on its own.
        pickBirthday(info)
        click(info.text(R.id.btnSubmit))
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        assertEquals("1990-05-20", user.birthday)
    }

    @Test
    fun realNameCheckGoesToAlipayAndItsReturnShowsTheResult() {
        val user = signIn(phone)
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Registers an activity that accepts ACTION_VIEW with the alipays scheme, so the app's
        // jump resolves to something.
        pm.addActivityIfNotPresent(ComponentName("com.eg.android.AlipayGphone", "AlipayActivity"))
        pm.addIntentFilterForActivity(ComponentName("com.eg.android.AlipayGphone", "AlipayActivity"),
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("alipays") })
        // A new user is not verified yet: the profile leads to the real-name form, and shows the badge after the check.
        val info = launch(UserInfoActivity::class.java)
        waitUntil { info.text(R.id.tvUserName).text.toString() == "测试用户" }
        assertEquals(View.GONE, info.findViewById<View>(R.id.btnTrueNameStatus).visibility)
        click(info.findViewById(R.id.btnTrueName))
        val form = follow<RealNameActivity>(nextStarted())
        form.findViewById<EditText>(R.id.realNameInput).setText("张三")
        form.findViewById<EditText>(R.id.realNameIDCodeInput).setText("11010519491231002X")
        click(form.text(R.id.realNameBtn))
        val alipay = nextStarted()
        // The url query parameter is decoded before its tail is compared.
        val url = URLDecoder.decode(alipay.data!!.getQueryParameter("url"), "UTF-8")
        assertTrue(alipay.data.toString().startsWith("alipays://platformapi/startapp?appId=20000067&url="))
        // The certifyId must be the one the backend stored for this user when the form was sent.
        assertTrue(url.endsWith("certifyId=" + backend.mine.realNames[user.id]!!.certifyId))
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("yook://realName"))
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(back, 0)!!.activityInfo.name
        assertEquals(RealNameResultActivity::class.java.name, target)
        // The resolved intent is sent with its class set explicitly, as the system would deliver
        // it.
        val result = follow<RealNameResultActivity>(back.setClassName(RuntimeEnvironment.getApplication(), target))
        waitUntil { result.text(R.id.realNameStatus).text.toString() == "认证成功" }
        // The form closes once the result screen opens.
        assertTrue(form.isFinishing)
        // Back on the profile, the verified badge appears after a successful check.
        waitUntil { info.findViewById<View>(R.id.btnTrueNameStatus).visibility == View.VISIBLE }
    }

    @Test
    fun aWrongIdNumberFailsTheCheckAndAShortOneIsNotSent() {
        val user = signIn(phone)
        val form = launch(RealNameActivity::class.java)
        form.findViewById<EditText>(R.id.realNameInput).setText("张三")
        // Seventeen characters, one short, so the check is refused in the app.
        form.findViewById<EditText>(R.id.realNameIDCodeInput).setText("11010519491231002")
        click(form.text(R.id.realNameBtn))
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast())
        // No real-name record means nothing was sent to the backend.
        assertNull(backend.mine.realNames[user.id])
        // Eighteen characters are sent and stored, but the backend check fails.
        form.findViewById<EditText>(R.id.realNameIDCodeInput).setText("110105194912310021")
        click(form.text(R.id.realNameBtn))
        waitUntil { backend.mine.realNames[user.id] != null }
        // The result screen opened directly shows the failure and offers a retry.
        val result = launch(RealNameResultActivity::class.java)
        waitUntil { result.text(R.id.realNameStatus).text.toString() == "认证失败" }
        assertEquals("请重试", result.text(R.id.realNameFinishBtn).text.toString())
    }
}
