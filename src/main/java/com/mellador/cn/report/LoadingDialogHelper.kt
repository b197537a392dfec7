/*
 * Shows at most one modal loading dialog at a time, keeping its state in LoadingDialog's companion
 * fields. showLoading builds a non-cancelable, dimmed, full-screen dialog with a hidden close
 * button. It also starts a main-thread coroutine that reveals the button after
 * AdManager.CLOSE_DELAY, and tapping the button calls dismissLoading. dismissLoading dismisses the
 * dialog and resets instance, activityRef and showing together on every path, so a later
 * showLoading can run again.
 */
package com.mellador.cn.report

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.mellador.cn.report.LoadingDialog.Companion.activityRef
import com.mellador.cn.report.LoadingDialog.Companion.dismissJob
import com.mellador.cn.report.LoadingDialog.Companion.dismissSafely
import com.mellador.cn.report.LoadingDialog.Companion.instance
import com.mellador.cn.report.LoadingDialog.Companion.showing
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object LoadingDialogHelper {
    fun dismissLoading() {
        // Nothing is done unless a dialog was recorded as showing.
        if (!showing || instance == null) return
        val activity = activityRef?.get() as? Activity
        // A collected activity reference still leads to a dismiss attempt and a full reset.
        if (activity == null) {
            instance?.dismissSafely()
            instance = null
            activityRef = null
            showing = false
            return
        }
        // Activity 销毁时直接清理
        if (activity.isFinishing || activity.isDestroyed) {
            instance?.dismissSafely()
            instance = null
            activityRef = null
            showing = false
            return
        }
        // The job is cancelled explicitly on this path, and dismiss() cancels it again.
        dismissJob?.cancel()
        instance?.dismissSafely()
        instance = null
        activityRef = null
        showing = false
    }

    fun showLoading(activity: Activity) {
        // A second call while one dialog is up is ignored, and no dialog is created for a
        // finishing or destroyed activity.
        if (showing || activity.isFinishing || activity.isDestroyed) return
        activityRef = WeakReference(activity)
        val dialog = LoadingDialog(activity, R.style.loading_dialog).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            setContentView(R.layout.wsdk_loading_dialog)
            window?.let { dialogWindow ->
                val layoutParams = dialogWindow.attributes
                layoutParams.gravity = Gravity.CENTER
                layoutParams.dimAmount = 0.5f
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                dialogWindow.attributes = layoutParams
            }
            findViewById<ImageView>(R.id.iv_close).apply {
                visibility = View.GONE
                setOnClickListener(LoadingDialogHelper::onCloseClick)
            }
            // After the delay the job looks up the close button through instance, not the local
            // dialog, so it acts on whichever dialog is current then.
            dismissJob = CoroutineScope(Dispatchers.Main).launch {
                delay(AdManager.CLOSE_DELAY)
                instance?.findViewById<ImageView>(R.id.iv_close)?.visibility = View.VISIBLE
            }
        }
        try {
            dialog.show()
            // The showing flag is set only after show() returns without throwing.
            showing = true
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoading()
        }
        instance = dialog
    }

    fun onCloseClick(view: View) {
        dismissLoading()
    }
}
