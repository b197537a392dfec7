/*
 * Only while isLoaded() is true does a load show the ad or an error reach onError, each cancelling
 * the timer first; otherwise the ad is just stored and the error just logged.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * 激励视频加载监听：保存广告，等待展示时取消计时并展示
 */
internal class RewardLoadListener(private val manager: RewardVideoManager) : TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, msg: String?) {
        AdLog.logDebug("GMRewardManager onError $code, $msg")
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.onError(code, msg ?: "")
        }
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        manager.rewardVideoAd = ad
        if (manager.isLoaded()) {
            manager.cancelTimer()
            manager.showAd()
        }
    }
}
