/*
 * Same as the cold check but gated by sdk_ad_splash_hot; a null or unstarted session shows
 * nothing.
 */
package com.mellador.cn.report

internal object SplashHotStartCheck {
    fun execute() {
        val splashEnable = SdkConfigManager.getBmsContentConfig()?.sdk_ad_splash_hot ?: false
        AdLog.logDebug("bms sdk_ad_splash_hot：$splashEnable")
        if (splashEnable && AdManager.sdkSession?.hasStarted() == true) {
            AdManager.sdkSession?.showAd(AdType.SPLASH)
        }
    }
}
