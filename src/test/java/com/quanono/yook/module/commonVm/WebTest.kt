/*
 * Follows the two places that open WebActivity with an address: the agreement text in the splash
 * dialog and a link on the about screen. Robolectric's WebView loads nothing, so the tests read
 * the last loaded URL from its shadow. The first test also passes a page title to the chrome
 * client by hand, to check that the screen copies a received title into its title bar.
 */
package com.quanono.yook.module.commonVm

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.hjq.bar.TitleBar
import com.quanono.yook.AppTest
import com.quanono.yook.R
import com.quanono.yook.module.commonVm.ui.WebActivity
import com.quanono.yook.module.login.ui.SplashActivity
import com.quanono.yook.module.mine.ui.activity.SetAboutActivity
import com.quanono.yook.module.mine.ui.activity.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A link (the agreement, the about page's) opens the web page with its address; the page's title shows in the title bar. */
class WebTest : AppTest() {
    @Test
    fun theAgreementLinkOpensTheWebPage() {
        launch(SplashActivity::class.java)
        // The splash screen shows its dialog at launch; the agreement text is a Spanned that holds
        // ClickableSpans.
        val law = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_law_btn)
        val links = (law.text as Spanned).getSpans(0, law.text.length, ClickableSpan::class.java)
        // links[0] is the first span in text order; calling onClick directly avoids working out
        // where the span sits on screen.
        links[0].onClick(law)
        val page = follow<WebActivity>(nextStarted())
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals("http://www.app-site.example/userNotice2/service.html", shadowOf(web).lastLoadedUrl)
        // Called by hand because no page is ever loaded here, so no title would arrive otherwise.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "用户协议")
        assertEquals("用户协议", page.findViewById<TitleBar>(R.id.webTitleBar).title)
    }

    @Test
    fun theAboutPageLinksOpenTheWebPage() {
        signIn()
        val setting = launch(SettingActivity::class.java)
        // Settings, then about, then set2 is the path to the second link; it is checked against
        // its own address.
        click(setting.findViewById(R.id.setAbout))
        val about = follow<SetAboutActivity>(nextStarted())
        click(about.findViewById(R.id.set2))
        val web = follow<WebActivity>(nextStarted()).findViewById<WebView>(R.id.webView)
        assertEquals("http://www.appsite.example/userNotice2/conceal.html", shadowOf(web).lastLoadedUrl)
    }
}
