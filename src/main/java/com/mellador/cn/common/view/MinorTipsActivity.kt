/*
 * Shows the minor play-time notice. On confirm, PlayTimeChecker decides: if play is allowed now,
 * the notice closes and AppInitializer.handleForeground continues. Otherwise ExitActivity starts
 * on a cleared task and ends the process.
 */
package com.mellador.cn.common.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.report.PlayTimeChecker
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.R

class MinorTipsActivity : BaseActivity() {
    companion object {
        const val ZERO_CODE = 0

        fun onConfirmClicked(activity: MinorTipsActivity, v: View) {
            if (PlayTimeChecker.isPlayTime()) {
                activity.finish()

                AppInitializer.handleForeground()
            } else {
                val intent = Intent(
                    activity,
                    ExitActivity::class.java
                )

                // CLEAR_TASK needs NEW_TASK with it; together they remove every activity in the
                // task before ExitActivity starts.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                activity.startActivity(intent)
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_minor_tips)

        // The flag is reset as soon as the notice is created.
        AppLifecycleObserver.tipsShown = false

        findViewById<TextView>(R.id.tv_sure).setOnClickListener { view -> onConfirmClicked(this, view) }
    }

    /**
     * A final no-op, so close requests leave the notice open and confirm is the only way out.
     */
    final override fun onCloseRequested() {

    }
}
