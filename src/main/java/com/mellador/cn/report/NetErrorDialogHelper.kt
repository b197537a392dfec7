/*
 * Shows at most one full-screen network error dialog and records it in SafeDialog's shared
 * showing, instance and activityRef fields. Its retry button closes the dialog only when the
 * network is available again, and otherwise shows a toast.
 */
package com.mellador.cn.report

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import java.lang.ref.WeakReference

object NetErrorDialogHelper {

    fun showNetErrorDialog(activity: Activity) {
        val ctx = activity ?: return
        // showing blocks a second dialog, and a finishing or destroyed activity cannot host a new
        // window.
        if (SafeDialog.showing || ctx.isFinishing || ctx.isDestroyed) return

        // A weak reference lets the activity be collected; dismiss then sees null and still clears
        // the state.
        SafeDialog.activityRef = WeakReference(activity)
        SafeDialog.instance = SafeDialog(ctx, R.style.loading_dialog).apply {
            setCanceledOnTouchOutside(false)   // 点外部不关闭
            setCancelable(false)               // 返回键不关闭
            setContentView(R.layout.activity_net_error)

            window?.let { win ->
                val lp = win.attributes
                lp.gravity = Gravity.CENTER
                lp.dimAmount = 0.5f // 背景灰度
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.MATCH_PARENT
                win.attributes = lp
            }

            // 重试按钮点击事件
            findViewById<TextView>(R.id.tv_sure).setOnClickListener {
                if (NetworkMonitor.checkNetworkAvailable()) {
                    dismissNetErrorDialog()
                } else {
                    Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
                }
            }

            try {
                show()
                // showing is set only once show() succeeds; if show() throws, it stays false and
                // the next call can build a fresh dialog.
                SafeDialog.showing = true
            } catch (e: Exception) {
                e.printStackTrace()
                dismissNetErrorDialog()
            }
        }
    }

    fun dismissNetErrorDialog() {
        if (SafeDialog.showing && SafeDialog.instance != null) {
            val activity = SafeDialog.activityRef?.get() as? Activity
            // Whether or not the activity is still alive, the dialog goes through dismissSafely
            // and all three fields are reset together.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                SafeDialog.instance?.let { SafeDialog.dismissSafely(it) }
                SafeDialog.instance = null
                SafeDialog.activityRef = null
                SafeDialog.showing = false
                return
            }

            SafeDialog.instance?.let { SafeDialog.dismissSafely(it) }
            SafeDialog.instance = null
            SafeDialog.activityRef = null
            SafeDialog.showing = false
        }
    }
}
