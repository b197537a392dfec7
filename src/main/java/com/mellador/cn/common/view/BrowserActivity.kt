/*
 * Opens the URL passed in the intent extra keyed by EXTRA_URL. A URL that starts with a fixed
 * prefix, compared case-insensitively, is handed to another app through an implicit intent, and
 * this screen then finishes. Any other URL is loaded in the layout's WebView while a loading
 * dialog shows on the current activity, and onDestroy dismisses that dialog. The close button and
 * onCloseRequested both finish the screen.
 */
package com.mellador.cn.common.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.LoadingDialogHelper
import com.mellador.cn.report.PageFinishedClient
import com.mellador.cn.report.R
import com.mellador.cn.report.StringFogHelper

/**
 * 广告落地页：匹配前缀的链接交给外部应用打开，其余在 WebView 中加载
 */
open class BrowserActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key under which callers put the URL to open.
         */
        val EXTRA_URL = StringFogHelper.decrypt("", "")   // URL key

        fun onCloseClicked(activity: BrowserActivity, v: View) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_browser)

        var url = intent.getStringExtra(EXTRA_URL)

        // With no URL nothing is loaded, and only the close button gets wired.
        if (url != null) {
            if (url.startsWith(StringFogHelper.decrypt("", ""), true)) {
                try {
                    var intent = Intent(StringFogHelper.decrypt("", ""), Uri.parse(url))
                    // NEW_TASK lets the receiving app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)

                    // Set before finish, so AppLifecycleObserver already holds the flag when this
                    // screen goes away.
                    AppLifecycleObserver.updateShowing = true
                    finish()

                } catch (e: ActivityNotFoundException) {
                    // If no app handles the intent, a toast is shown and the screen stays open
                    // with an empty page.
                    Toast.makeText(this, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                }
            } else {
                // The dialog goes on whatever activity AppInfoUtils holds as current, which need
                // not be this one; if that reference is empty, no dialog is shown.
                val currentActivity: Activity? = AppInfoUtils.currentActivity.get()
                if (currentActivity != null) {
                    LoadingDialogHelper.showLoading(currentActivity)

                }

                // 初始化 WebView
                val webView = findViewById<WebView>(R.id.web_view)
                webView.settings.apply {
                    setSupportMultipleWindows(false)

                    javaScriptEnabled = true

                    allowFileAccess = false

                    allowContentAccess = false

                    javaScriptCanOpenWindowsAutomatically = true

                    loadWithOverviewMode = true

                    // HTTPS pages may still load HTTP resources.
                    mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

                    // Each load goes to the network and ignores cached copies.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }

                webView.loadUrl(url)

                webView.webViewClient = PageFinishedClient()
            }

        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { view ->
            onCloseClicked(
                this,
                view
            )
        }
    }

    override fun onDestroy() {
        // Pairs with showLoading above and runs on every destroy, including the external-app path
        // where no dialog was shown.
        LoadingDialogHelper.dismissLoading()

        super.onDestroy()
    }

    override fun onCloseRequested() {
        finish()
    }
}
