/*
 * Loads the url extra in a WebView with JavaScript and DOM storage on. Back goes through the page
 * history before the screen closes.
 */
package com.quanono.yook.module.commonVm.ui

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hjq.bar.TitleBar
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalActivity

/**
 * 网页 (/web/webView): shows the page at the "url" extra; the title bar takes the page's title.
 */
class WebActivity : BaseNormalActivity() {

    private val webView by lazy { findViewById<WebView>(R.id.webView) }

    override fun getLayoutResId(): Int = R.layout.activity_web

    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                findViewById<TitleBar>(R.id.webTitleBar).title = title
            }
        }
    }

    override fun initData() {
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressedSupport() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressedSupport()
    }
}
