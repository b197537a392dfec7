/*
 * Handles the result of TTAdSdk initialization for a GroMoreAdManager. On success it marks the
 * manager as started and then, on the main thread, runs loadAds. On failure it clears the started
 * state. loadAds reads five ad unit ids from manager.groMoreConfig and skips any that are null or
 * blank. It records each remaining id in adKeyByType under its AdType key and passes it to
 * scheduleLoad with a type-specific manager and a start offset that grows with each unit.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SDK 初始化回调
 */
class AdSdkInitCallback(@JvmField val manager: GroMoreAdManager) : TTAdSdk.Callback {

    override fun success() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // The started flag is set before the load work is posted, so it is already true when
        // loadAds runs.
        manager.started = true

        AppExecutors.runOnMainThread {
            loadAds(manager)
        }
    }

    override fun fail(code: Int, msg: String?) {
        AdLog.logDebug("" + code + ", msg=" + msg)
        // On failure, no ads are scheduled.
        GroMoreAdManager.clearStarted(manager)
    }

    companion object {

        @JvmStatic
        fun loadAds(manager: GroMoreAdManager) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))

            // Each configured unit starts 2500 ms after the previous one. For example, with only
            // splash and feed configured, splash gets offset 0 and feed gets 2500; missing units
            // do not add to the offset.
            var offset = 0L
            val delay = 2500L

            val splashId = manager.groMoreConfig?.splashId?.takeIf { it.isNotBlank() }
            if (splashId != null) {
                manager.adKeyByType[AdType.SPLASH.key] = splashId
                manager.scheduleLoad(splashId, SplashAdManager(splashId), offset)
                // runDelayedShow is launched in a new Main-dispatcher coroutine, so loadAds
                // returns without waiting for it.
                CoroutineScope(Dispatchers.Main).launch {
                    manager.runDelayedShow(AdType.SPLASH)
                }
                offset += delay
            }

            val rewardId = manager.groMoreConfig?.rewardId?.takeIf { it.isNotBlank() }
            if (rewardId != null) {
                manager.adKeyByType[AdType.REWARD_VIDEO.key] = rewardId
                manager.scheduleLoad(rewardId, RewardVideoManager(rewardId), offset)
                offset += delay
            }

            val interstitialId = manager.groMoreConfig?.interstitialId?.takeIf { it.isNotBlank() }
            if (interstitialId != null) {
                manager.adKeyByType[AdType.FULL_SCREEN.key] = interstitialId
                manager.scheduleLoad(interstitialId, FullScreenAdManager(interstitialId), offset)
                offset += delay
            }

            val nativeId = manager.groMoreConfig?.nativeId?.takeIf { it.isNotBlank() }
            if (nativeId != null) {
                manager.adKeyByType[AdType.FEED.key] = nativeId
                manager.scheduleLoad(nativeId, FeedAdManager(nativeId), offset)
                offset += delay
            }

            val bannerId = manager.groMoreConfig?.bannerId?.takeIf { it.isNotBlank() }
            if (bannerId != null) {
                manager.adKeyByType[AdType.BANNER.key] = bannerId
                // Banner is scheduled last, so the offset is not advanced after it.
                manager.scheduleLoad(bannerId, BannerAdManager(bannerId), offset)
            }
        }
    }
}
