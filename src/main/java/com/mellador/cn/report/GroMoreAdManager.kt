/*
 * Routes ad requests by type. scheduleLoad files a handler under its key and loads it after a
 * delay on a two-thread pool, while adKeyByType links each type code to that key. showAd follows
 * both maps to the handler, and when either lookup finds nothing it reports a show failure to the
 * game instead.
 */
package com.mellador.cn.report

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.mellador.cn.common.bean.AdGroMore
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class GroMoreAdManager {

    /**
     * GroMore 聚合配置
     */
    var groMoreConfig: AdGroMore? = null

    /**
     * 广告任务所用的协程作用域（两个线程的线程池）
     */
    val scope = CoroutineScope(Executors.newFixedThreadPool(2).asCoroutineDispatcher() + SupervisorJob())

    /**
     * There is one handler per key; scheduling the same key again replaces the earlier handler.
     */
    val adMap = mutableMapOf<String, AdHandler>()

    //adType.code关联到adKey [一个adType 和 adKey 只对应一个adHandler]
    val adKeyByType = mutableMapOf<Any, String>()

    var started: Boolean = false

    val isStarted: Boolean get() = started

    var sessionId: String? = null

    var dspId: String? = null


    fun scheduleLoad(adKey: String, adHandler: AdHandler, delayMs: Long) {
        adMap[adKey] = adHandler
        scope.launch {
            // loadAfterDelay returns a callable that is applied at once to this coroutine's scope,
            // so the delay and the load both run on the pool.
            loadAfterDelay(delayMs, adKey, adHandler, this@GroMoreAdManager)(this)
        }
    }

    fun hasStarted(): Boolean {
        return started
    }

    private var initialized = false

    val isInitialized: Boolean get() = initialized

    /**
     * 冷启动开屏
     */
    fun runDelayedShow(adType: AdType) {
        // adType is not read; every call runs the cold-start splash check.
        SplashColdStartCheck.execute()
    }

    /**
     * Initialize the ad SDK once.
     */
    fun initSdk() {
        // initialized turns true only after TTAdSdk.init, so a blank app id leaves it false and a
        // later call tries again.
        if (initialized) {
            return
        }

        val adConfig = SdkConfigManager.getSdkConfig()
        groMoreConfig = adConfig?.ad_groMore

        val appId = groMoreConfig?.appId

        if (appId.isNullOrBlank()) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("" ,""))
            return
        }


        val config = TTAdConfig.Builder()
            .appId(appId)
            .appName(groMoreConfig?.appName)
            .debug(false)
            .useMediation(true)
            .customController(AdCustomController())
            .build()
        TTAdSdk.init(AppInfoUtils.getAppContext(), config)

        initialized = true
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("" ,""))
    }

    /**
     * 展示指定类型的广告
     */
    fun showAd(adType: AdType) {
        // The lookup uses adType.code, an Int, so entries must be stored under the code; an AdType
        // used as the key would never match.
        val adKey = adKeyByType[adType.code]

        if (adKey.isNullOrBlank()) {
            reportShowFail(adType)
            return
        }

        val adHandler = adMap[adKey] ?: run {
            reportShowFail(adType)
            return
        }

        adHandler.trackStatus()
        // Showing an ad touches views, so this launch switches to the main dispatcher; under the
        // SupervisorJob, a failing show does not cancel other ad jobs.
        scope.launch(Dispatchers.Main) {
            adHandler.showAd()
            AdLog.logDebug("adType: $adType 触发showAd")

        }
    }
    private fun reportShowFail(adType: AdType) {
        when (adType) {
            // Splash failures are not reported, because the game listener has no splash callback.
            AdType.SPLASH -> {

            }

            AdType.BANNER -> {
                AdManager.sdkListener?.onBannerAdShowFail(
                    10000001,
                    AdErrorCode.errorCodeMap[10000001]!!,
                )
            }

            AdType.FEED -> {
                AdManager.sdkListener?.onFeedAdShowFail(
                    10000001,
                    AdErrorCode.errorCodeMap[10000001]!!,
                )
            }

            AdType.FULL_SCREEN -> {
                AdManager.sdkListener?.onFullScreenVideoAdShowFail(
                    10000001,
                    AdErrorCode.errorCodeMap[10000001]!!,
                )
            }

            AdType.REWARD_VIDEO -> {
                AdManager.sdkListener?.onRewardVideoAdShowFail(
                    10000001,
                    AdErrorCode.errorCodeMap[10000001]!!,
                )
            }
        }
    }

    companion object {
        fun clearStarted(manager: GroMoreAdManager) {
            manager.started = false
        }

        fun getAdMap(manager: GroMoreAdManager) = manager.adMap
    }
}
