/*
 * Shows a splash ad when the sdk_ad_splash_cool flag is true and the ad session has started; a
 * missing config counts as false.
 */
package com.mellador.cn.report

internal object SplashColdStartCheck {
    fun execute() {
        val splashEnable = SdkConfigManager.getBmsContentConfig()?.sdk_ad_splash_cool ?: false
        AdLog.logDebug("bms sdk_ad_splash_cool：$splashEnable")
        if (splashEnable && AdManager.sdkSession?.hasStarted() == true) {
            AdManager.sdkSession?.showAd(AdType.SPLASH)
        }
    }
}
