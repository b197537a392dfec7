/*
 * Receives download callbacks, turns byte counts into a whole percentage and moves each UI change
 * onto the activity's main thread, where the companion helpers set the bar and label. On
 * completion the bar is filled, a status text is set, tv_install is shown and tv_redownload
 * hidden.
 */
package com.mellador.cn.report

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mellador.cn.common.view.UpdateActivity

/**
 * 下载进度监听器
 * 更新进度条
 */
class DownloadProgressListener(
    private val progressBar: ProgressBar,
    private val statusText: TextView,
    private val activity: UpdateActivity
) : ProgressListener {

    override fun onProgress(progress: Long, total: Long) {
        // Multiplying before dividing keeps integer precision: 512 of 2048 gives 51200 / 2048 =
        // 25; a zero or negative total reports 0 instead of dividing by it.
        val percentage = if (total > 0) {
            (progress * 100 / total).toInt()
        } else {
            0
        }

        AdLog.logDebug("$percentage")

        // Views must be changed on the main thread; runOnUiThread runs the block at once when
        // already there and otherwise posts it.
        activity.runOnUiThread {
            updateProgressBar(progressBar, percentage, statusText)
        }
    }

    override fun onDownloadComplete() {
        AdLog.logDebugTagged(
            AdLog.TAG,
            StringFogHelper.decrypt("", "")
        )

        activity.runOnUiThread {
            showInstallState(progressBar, statusText, activity)
        }
    }

    companion object{

        /**
         * 更新进度条
         */
        @JvmStatic
        fun updateProgressBar(
            progressBar: ProgressBar,
            percentage: Int,
            statusText: TextView
        ) {
            progressBar.progress = percentage
            statusText.text = "$percentage%"
        }

        /**
         * 显示安装状态
         */
        @JvmStatic
        fun showInstallState(
            progressBar: ProgressBar,
            statusText: TextView,
            activity: UpdateActivity
        ) {
            progressBar.progress = 100
            statusText.text = StringFogHelper.decrypt("", "")
            // Both views are looked up by ID in the activity, so its layout must contain them or
            // findViewById returns null.
            activity.findViewById<View>(R.id.tv_install).visibility =
                View.VISIBLE
            activity.findViewById<View>(R.id.tv_redownload).visibility =
                View.GONE
        }
    }
}
