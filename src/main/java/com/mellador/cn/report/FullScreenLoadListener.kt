/*
 * The ad is stored before the isLoaded check, so it replaces the saved ad even when no show is
 * pending. An error in that state is only logged, and neither the timer nor the game listener
 * hears of it.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * 全屏视频加载监听：保存广告，等待展示时取消计时并展示
 */
class FullScreenLoadListener(private val manager: FullScreenAdManager) : TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, msg: String?) {
        AdLog.logDebug("GMInterstitialManager onError $code, $msg")
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.onError(code, msg ?: "")
        }
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        manager.fullScreenAd = ad
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.showAd()
        }
    }
}
