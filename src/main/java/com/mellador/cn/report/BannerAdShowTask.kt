/*
 * Shows the banner through the current session, and does nothing when there is no session.
 */
package com.mellador.cn.report

internal object BannerAdShowTask {
    fun execute() {
        AdManager.sdkSession?.showAd(AdType.BANNER)
    }
}
