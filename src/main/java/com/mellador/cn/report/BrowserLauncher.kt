/*
 * Opens BrowserActivity from the given activity and passes the url as an extra under a decrypted
 * key.
 */
package com.mellador.cn.report

import android.app.Activity
import android.content.Intent
import com.mellador.cn.common.view.BrowserActivity

object BrowserLauncher {
    fun openBrowser(activity: Activity, url: String) {
        val intent = Intent(activity, BrowserActivity::class.java)
        intent.putExtra(StringFogHelper.decrypt("", ""), url)
        activity.startActivity(intent)
    }
}
