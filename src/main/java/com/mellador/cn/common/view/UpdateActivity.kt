/*
 * Shows an app-update screen whose title, HTML body and dismiss controls come from the config
 * returned by SdkConfigManager, and runs the download and install through DownloadUpdater.
 * onCreate attaches the activity to DownloadUpdater before it builds the views. It then wires the
 * buttons: update and redownload call startDownload, install hands off to
 * DownloadUpdater.installApk, and later or close store a per-day flag in MMKV and finish.
 * startDownload swaps the button panel for the progress panel, and onActivityResult swaps them
 * back when installing is not allowed.
 */
package com.mellador.cn.common.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.mellador.cn.report.DownloadUpdater
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.DateFormatHelper
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.report.NetworkTimeSync
import com.mellador.cn.report.DownloadProgressListener
import com.mellador.cn.report.R

import java.util.Date

class UpdateActivity : BaseActivity() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code decides whether installing is allowed; resultCode and data are not
        // read. When it is allowed the download starts again, otherwise the button panel comes
        // back so the user can try again.
        val isAllowed = DownloadUpdater.isInstallAllowed(requestCode)
        AdLog.logDebug("是否授权安装：$isAllowed")
        if (isAllowed) {
            startDownload()
        } else {
            runOnUiThread { showButtons() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call comes before any view setup, so DownloadUpdater already has this activity when
        // a button reaches it.
        DownloadUpdater.attach(this)
        setContentView(R.layout.activity_update)
        findViewById<TextView>(R.id.tv_Title).text = SdkConfigManager.getBmsConfig()?.verUpTitle
        val webView = findViewById<WebView>(R.id.web_view)
        val verForceUpdate = SdkConfigManager.getBmsConfig()?.verForceUpdate
        // A missing value or 1 keeps close and later visible; any other value hides both, which
        // leaves only the update path.
        if (verForceUpdate == null || 1 == verForceUpdate) {
            findViewById<View>(R.id.iv_close).visibility = View.VISIBLE
            findViewById<View>(R.id.tv_later).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.iv_close).visibility = View.GONE
            findViewById<View>(R.id.tv_later).visibility = View.GONE
        }
        webView.setBackgroundColor(Color.parseColor(StringFogHelper.decrypt("", "")))
        // The configured content is wrapped in a bare html and body shell; a null content is
        // concatenated as the text null.
        webView.loadDataWithBaseURL(
            null,
            "<html><body>" + SdkConfigManager.getBmsConfig()?.verUpContent + "</body></html>",
            StringFogHelper.decrypt("", ""),
            StringFogHelper.decrypt("", ""),
            null
        )

        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            startDownload()
        }
        findViewById<TextView>(R.id.tv_later).setOnClickListener {
            // The key holds the network-corrected current time formatted as a date, so the flag
            // covers only the day of dismissal; close writes the same key.
            MmkvHelper.putBoolean(
                "KV_IS_TODAY_CHECK_${
                    DateFormatHelper.formatDate(Date(NetworkTimeSync.getCorrectedTime()),  StringFogHelper.decrypt("", ""))
                }",
                true
            )
            finish() }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            MmkvHelper.putBoolean(
                "KV_IS_TODAY_CHECK_${
                    DateFormatHelper.formatDate(Date(NetworkTimeSync.getCorrectedTime()),  StringFogHelper.decrypt("", ""))
                }",
                true
            )
            finish() }
        findViewById<TextView>(R.id.tv_redownload).setOnClickListener {
            startDownload()
        }
        findViewById<TextView>(R.id.tv_install).setOnClickListener {
            DownloadUpdater.installApk(this)
        }
    }


    fun startDownload() {
        // When the config or its update URL is null, nothing happens and the buttons stay as they
        // are.
        SdkConfigManager.bmsConfig?.verUpUrl?.let {
            findViewById<View>(R.id.constraint_progress).visibility = View.VISIBLE
            findViewById<View>(R.id.constraint_btn).visibility = View.GONE
            findViewById<View>(R.id.tv_redownload).visibility = View.GONE
            findViewById<View>(R.id.tv_install).visibility = View.GONE
            val progressBar = findViewById<ProgressBar>(R.id.progressBar)
            val textState = findViewById<TextView>(R.id.tv_download_state)
            val appLabelName = applicationInfo.loadLabel(packageManager).toString()
            // The listener gets the progress bar, the state text and this activity so it can
            // report progress; the app label goes along with the URL.
            DownloadUpdater.startUpdate(
                this,
                it,
                appLabelName,
                DownloadProgressListener(progressBar, textState, this)
            )
        }
    }

    /**
     * Only the progress and button panels change; redownload and install keep whatever visibility
     * they had.
     */
    private fun showButtons() {
        val progressView = findViewById<View>(R.id.constraint_progress)
        progressView.visibility = View.GONE
        val btnView = findViewById<View>(R.id.constraint_btn)
        btnView.visibility = View.VISIBLE
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
