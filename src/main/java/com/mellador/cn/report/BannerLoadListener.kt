/*
 * The loaded banner, the first of the batch, is stored before the isLoaded check, so it is kept
 * even when no show is pending. An error that arrives in that state is only logged and reaches
 * neither the timer nor the game.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Banner 加载监听：保存广告，等待展示时取消计时并展示
 */
class BannerLoadListener(private val manager: BannerAdManager) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, msg: String?) {
        AdLog.logDebug("GMBannerManager onError $code, $msg")
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.onError(code, msg ?: "")
        }
    }

    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        manager.expressAd = ads?.firstOrNull()
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.showAd()
        }
    }
}
