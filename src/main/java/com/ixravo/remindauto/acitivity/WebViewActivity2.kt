/*
 * Shows a web page in a WebView, taking its address from the launching Intent. The address is
 * either a caller-supplied URL or a policy page built from the page type, package name and app
 * name. onCreate sets the layout, styles the status bar, picks the URL, then configures and loads
 * the WebView. The lifecycle overrides pass resume, pause and destroy on to the WebView and send
 * Back through its history first.
 */
package com.ixravo.remindauto.acitivity

import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ixravo.remindauto.R
import com.ixravo.remindauto.ads.PackageUtils
import com.gyf.immersionbar.ImmersionBar
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class WebViewActivity2 : RxAppCompatActivity() {

    /**
     * Assigned in initView during onCreate; every lifecycle override below relies on that having
     * run.
     */
    private lateinit var webView: WebView

    companion object {
        const val URL_KEY = "url_key"

        /**
         * Page type; -1 means the page address comes from [URL_KEY]
         */
        const val TYPE_KEY = "type_key"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_veiw2)
        initView()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarColor(android.R.color.transparent)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .keyboardEnable(true)
            .init()
        var url = ""
        // A missing extra reads as -1, so a launch without TYPE_KEY falls back to URL_KEY. For
        // example, type 5 from MoreActivity puts type=5 into the query string.
        val type = intent.getIntExtra(TYPE_KEY ,-1)
        if (type == -1 ) {
            // If URL_KEY is also absent, a fixed fallback address is loaded.
            url = intent.getStringExtra(URL_KEY) ?: "http://www.baidu.com"
        } else {
            url =
                "https://policy.example/android/privacy_policy2.html?packageName=$packageName&type=$type&app_name=${
                    PackageUtils.getAppName(
                        this
                    )
                }"
        }
        webView = findViewById(R.id.webView)
        initWebView(url)
    }

    private fun initWebView(url: String) {
        webView.webChromeClient = WebChromeClient()
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        webSettings.domStorageEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccess = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        // Returning false lets the WebView load each link the page follows itself, so navigation
        // stays inside this activity.
        webView.webViewClient = object :WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return  false
            }
        }
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onBackPressed() {
        // Back steps through pages visited in this WebView before it closes the activity.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
    }

}
