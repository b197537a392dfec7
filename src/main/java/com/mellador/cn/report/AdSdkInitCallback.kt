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
        manager.started = true

        AppExecutors.runOnMainThread {
            loadAds(manager)
        }
    }

    override fun fail(code: Int, msg: String?) {
        AdLog.logDebug("" + code + ", msg=" + msg)
        GroMoreAdManager.clearStarted(manager)
    }

    companion object {

        @JvmStatic
        fun loadAds(manager: GroMoreAdManager) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))

            var offset = 0L
            val delay = 2500L

            val splashId = manager.groMoreConfig?.splashId?.takeIf { it.isNotBlank() }
            val hasSplash = splashId != null
            if (hasSplash) {
                manager.adKeyByType[AdType.SPLASH.key] = splashId
                manager.scheduleLoad(splashId, SplashAdManager(splashId), offset)
                CoroutineScope(Dispatchers.Main).launch {
                    manager.runDelayedShow(AdType.SPLASH)
                }
                offset += delay
            }

            val rewardId = manager.groMoreConfig?.rewardId?.takeIf { it.isNotBlank() }
            val hasReward = rewardId != null
            if (hasReward) {
                manager.adKeyByType[AdType.REWARD_VIDEO.key] = rewardId
                manager.scheduleLoad(rewardId, RewardVideoManager(rewardId), offset)
                offset += delay
            }

            val interstitialId = manager.groMoreConfig?.interstitialId?.takeIf { it.isNotBlank() }
            val hasInterstitial = interstitialId != null
            if (hasInterstitial) {
                manager.adKeyByType[AdType.FULL_SCREEN.key] = interstitialId
                manager.scheduleLoad(interstitialId, FullScreenAdManager(interstitialId), offset)
                offset += delay
            }

            val nativeId = manager.groMoreConfig?.nativeId?.takeIf { it.isNotBlank() }
            val hasNative = nativeId != null
            if (hasNative) {
                manager.adKeyByType[AdType.FEED.key] = nativeId
                manager.scheduleLoad(nativeId, FeedAdManager(nativeId), offset)
                offset += delay
            }

            val bannerId = manager.groMoreConfig?.bannerId?.takeIf { it.isNotBlank() }
            val hasBanner = bannerId != null
            if (hasBanner) {
                manager.adKeyByType[AdType.BANNER.key] = bannerId
                manager.scheduleLoad(bannerId, BannerAdManager(bannerId), offset)
            }
        }
    }
}
