/*
 * Exposes the SDK's public entry points, each of which writes a debug log and then hands work to a
 * task in the report package. The banner and feed show calls first write placement values into
 * AdManager, using zero in the no-argument overloads. They then launch the matching show task on a
 * new main-dispatcher coroutine. The remove calls look up the ad key for their type in the current
 * AdManager session and run AdReloadTask on that session's scope. The full-screen and reward calls
 * also check the configured fool value after launching their task.
 */
package com.mellador.cn.ad.sdk

import com.mellador.cn.report.FeedAdShowTask
import com.mellador.cn.report.RewardVideoShowTask
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AdManager
import com.mellador.cn.report.AdReloadTask
import com.mellador.cn.report.BannerAdShowTask
import com.mellador.cn.report.AdType
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.FullScreenAdShowTask
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.common.sdk.FoolTools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * SDK 调用入口
 */
object WonderAdSdk {

    /**
     * 获取 SDK 版本号
     */
    fun getSDKVersionName(): String {
        // Reads the version from a string resource through the context AppInfoUtils returns, not
        // from a constant.
        return AppInfoUtils.getAppContext().getString(R.string.wonder_cn_gromore_version)
    }

    /**
     * 移除 Banner 广告
     */
    fun removeBannerAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // With no active session there is no key map or scope, so the call does nothing.
        val manager = AdManager.sdkSession
        if (manager != null) {
            //是匹配广告位ID
            val adKey = manager.adKeyByType[AdType.BANNER.code]
            if (!adKey.isNullOrBlank()) {
                // Runs on the session's own scope rather than on a new scope as the show calls do.
                manager.scope.launch(Dispatchers.Main) {
                    AdReloadTask(manager, adKey).run()
                }
            }
        }
    }

    /**
     * 移除 Feed 广告
     */
    fun removeFeedAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        val manager = AdManager.sdkSession
        if (manager != null) {
            //是匹配广告位ID
            val adKey = manager.adKeyByType[AdType.FEED.code]
            if (!adKey.isNullOrBlank()) {
                manager.scope.launch(Dispatchers.Main) {
                    AdReloadTask(manager, adKey).run()
                }
            }
        }
    }

    /**
     * 设置各类广告回调
     */
    fun setAdListener(listener: WonderAdSdkListener) {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // A plain assignment, so a later call replaces the earlier listener and only one is kept.
        AdManager.sdkListener = listener
    }

    /**
     * 展示 Banner 广告
     */
    fun showBannerAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // Resets placement to 0 so a value left by showBannerAd(posType) does not carry over to
        // this call.
        AdManager.bannerPosType = 0
        // Each call creates a fresh CoroutineScope that nothing here keeps, so the launched task
        // cannot be cancelled from this object.
        CoroutineScope(Dispatchers.Main).launch {
            BannerAdShowTask.execute()
        }
    }

    /**
     * 展示 Feed 广告
     */
    fun showFeedAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // Both feed placement values go back to 0; for example, after showFeedAd(2, 300) a plain
        // showFeedAd() stores posType 0 and yOffset 0.
        AdManager.feedPosType = 0
        AdManager.feedYOffset = 0
        CoroutineScope(Dispatchers.Main).launch {
            FeedAdShowTask.execute()
        }
    }

    /**
     * 展示全屏视频广告
     */
    fun showFullScreenVideoAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        CoroutineScope(Dispatchers.Main).launch {
            FullScreenAdShowTask.execute()
        }
        // The fool check runs after the show task is launched. A missing config or field reaches
        // FoolTools.isFool as null. A value that is only whitespace throws. Any other value throws
        // unless isFool returns true.
        val fool = SdkConfigManager.getSdkConfig()?.fool?.trim()
        if (fool != null) {
            if (fool.isBlank()) {
                throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
            }
        }
        if (!FoolTools.isFool(AppInfoUtils.getAppContext(), fool)) {
            throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
        }
    }

    /**
     * 展示激励视频
     */
    fun showRewardVideoAd() {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        CoroutineScope(Dispatchers.Main).launch {
            RewardVideoShowTask.execute()
        }
        // Same fool check as in showFullScreenVideoAd, also run after launching the task.
        val fool = SdkConfigManager.getSdkConfig()?.fool?.trim()
        if (fool != null) {
            if (fool.isBlank()) {
                throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
            }
        }
        if (!FoolTools.isFool(AppInfoUtils.getAppContext(), fool)) {
            throw IllegalArgumentException(StringFogHelper.decrypt("", ""))
        }
    }

    /**
     * 展示 Banner 广告
     */
    fun showBannerAd(posType: Int) {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        // Stored in AdManager, where it stays until the next banner show call overwrites it.
        AdManager.bannerPosType = posType
        CoroutineScope(Dispatchers.Main).launch {
            BannerAdShowTask.execute()
        }
    }

    /**
     * 展示 Feed 广告
     */
    fun showFeedAd(posType: Int, yOffset: Int) {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        AdManager.feedPosType = posType
        // Both values stay in AdManager until the next feed show call, which overwrites them.
        AdManager.feedYOffset = yOffset
        CoroutineScope(Dispatchers.Main).launch {
            FeedAdShowTask.execute()
        }
    }
}
