/*
 * Starts PrivacyActivity from the given activity with an explicit intent that carries no extras or
 * flags.
 */
package com.mellador.cn.report

import android.app.Activity
import android.content.Intent
import com.mellador.cn.common.view.PrivacyActivity

object PrivacyLauncher {

    /**
     * 打开隐私政策页面
     * @param activity 触发跳转的Activity
     */
    fun openPrivacy(activity: Activity) {
        val intent = Intent(activity, PrivacyActivity::class.java)
        activity.startActivity(intent)
    }
}
