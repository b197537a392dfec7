/*
 * After an 800 ms suspend, opens AuthActivity over the stored current Activity when AuthGate
 * requires authentication, otherwise runs AppInitializer.checkMinorStatus; a cleared Activity
 * reference silently skips the launch.
 */
package com.mellador.cn.report

import android.content.Intent
import com.mellador.cn.common.view.AuthActivity
import kotlinx.coroutines.delay

/**
 * 延迟启动实名认证页面；无需认证时交由AppInitializer处理。
 */
suspend fun delayedAuthLaunchTask() {
    delay(800L)

    // 需要认证时，在当前Activity上打开认证页面
    if (AuthGate.isAuthRequired()) {
        val context = AppInfoUtils.currentActivity.get()
        context?.let {
            val authIntent = Intent(context, AuthActivity::class.java)
            context.startActivity(authIntent)
        }
    } else {
        AppInitializer.checkMinorStatus()
    }
}
