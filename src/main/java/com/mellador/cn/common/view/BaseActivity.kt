/*
 * Shared base for the screens in this package. onCreate applies the orientation from
 * AppInitializer, a transparent edge-to-edge window and a back-press callback, and adds this
 * activity's ActivityHolder to NetworkMonitor.activities; onDestroy removes that same holder. When
 * NetworkMonitor does not report a true network state, the network-error dialog is shown, except
 * on SplashActivity, which also skips dismissing it. finish is final, so every subclass closes
 * without an exit animation.
 */
package com.mellador.cn.common.view

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.mellador.cn.report.ActivityHolder
import com.mellador.cn.report.AppInitializer
import com.mellador.cn.report.BackPressCallback
import com.mellador.cn.report.NetErrorDialogHelper
import com.mellador.cn.report.NetworkMonitor
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var backCallback: BackPressCallback
    /**
     * Built once at construction, so the instance removed in onDestroy is the one added in
     * onCreate.
     */
    val activityListener = ActivityHolder(this)

    /**
     * 禁用过渡动画
     */
    final override fun finish() {
        super.finish()
        // Runs after super.finish(); passing 0 for both animations turns the exit transition off.
        overridePendingTransition(0, 0)
    }

    /**
     * 获取参数网络状态并注册activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NetworkMonitor.activities.add(activityListener)

        requestedOrientation = AppInitializer.state

        window.setBackgroundDrawableResource(android.R.color.transparent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From API 30 the window draws edge to edge with transparent bars; older versions get
            // a similar look from the translucent status and navigation flags.
            window.setDecorFitsSystemWindows(false)

            window.statusBarColor = Color.TRANSPARENT

            window.navigationBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        }

        backCallback = BackPressCallback(this)

        // Passing this as lifecycle owner ties the callback to this activity, so it is removed
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)

        // 网络状态不可用时显示提示（启动页除外）
        if (NetworkMonitor.networkState.value != true && this !is SplashActivity) {
            // A null network value counts as unavailable too, because the check is != true.
            NetErrorDialogHelper.showNetErrorDialog(this)
        }

    }

    /**
     * Empty hook; BrowserActivity overrides it to finish, while MinorTipsActivity and
     * SplashActivity override it as final no-ops.
     */
    open fun onCloseRequested() {

    }

    override fun onDestroy() {
        if (this !is SplashActivity) {
            NetErrorDialogHelper.dismissNetErrorDialog()
        }

        NetworkMonitor.activities.remove(activityListener)

        super.onDestroy()
    }
}
