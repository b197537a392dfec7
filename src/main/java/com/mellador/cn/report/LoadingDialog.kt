/*
 * A Dialog subclass whose companion holds the shared loading-dialog state used by
 * LoadingDialogHelper: the current instance, a weak activity reference, a showing flag and the
 * close-button job.
 */
package com.mellador.cn.report

import android.app.Activity
import android.app.Dialog
import android.content.Context
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

class LoadingDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    override fun dismiss() {
        // Cancelling the pending job on every dismiss keeps it from running after the dialog
        // closes.
        dismissJob?.cancel()
        super.dismiss()
    }

    companion object {
        var instance: LoadingDialog? = null

        var activityRef: WeakReference<Context>? = null
        var showing: Boolean = false
        var dismissJob: Job? = null

        /**
         * Dismisses only while showing and swallows exceptions, so it can be called on a dialog
         * whose window is gone.
         */
        fun LoadingDialog.dismissSafely() {
            try {
                if (this.isShowing) this.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
