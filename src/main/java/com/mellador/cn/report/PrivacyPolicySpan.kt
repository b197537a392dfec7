/*
 * Clickable span for the privacy-policy text that opens the configured privacy URL through
 * BrowserLauncher and draws the text underlined.
 */
package com.mellador.cn.report

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.mellador.cn.common.view.PrivacyActivity

class PrivacyPolicySpan(private val activity: PrivacyActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        val setting = SdkConfigManager.config
        // If SdkConfigManager.config is null or url_privacy is null, "" is passed on to
        // BrowserLauncher.
        val url = setting?.url_privacy ?: ""

        BrowserLauncher.openBrowser(activity, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super applies the default link styling first, and the underline is set after it.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
    }
}
