/*
 * Drives one rewarded-video ad slot through the TTAdSdk mediation SDK. loadAd releases the
 * previous ad and requests a new one with loadListener; showAd either plays a ready ad with
 * showListener attached or flags loading and requests again. The rewarded flag is shared with the
 * close path: onAdClosed reports it to AdManager.sdkListener, clears it and preloads the next ad.
 * startRetry polls that flag and the retry counter on the main thread and forces the close path
 * when either one trips.
 */
package com.mellador.cn.report

import android.content.pm.ActivityInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * GroMore 激励视频广告管理器
 *
 * 封装GroMore激励视频广告的加载、展示与回调，
 * 通过 [AdHandler] 统一对外暴露接口
 *
 * @property codeId 广告代码位ID
 */
internal class RewardVideoManager(val codeId: String) : BaseAd(codeId), AdHandler {
    /**
     * 激励视频广告实例
     */
    var rewardVideoAd: TTRewardVideoAd? = null

    /**
     * 已看完广告
     */
    @get:JvmName("isRewarded")
    var rewarded = false


    /**
     * 广告加载监听
     */
    private val loadListener = RewardLoadListener(this)


    /**
     * 广告展示监听
     */
    private val showListener = RewardAdCallback(this)


    /**
     * 广告展示失败，重试次数
     */
    private var loadRetryCount = 0

    /**
     * 广告协程
     */
    private var retryJob: Job? = null

    /**
     * 请求广告资源
     */
    override fun loadAd() {
        AdLog.logDebug("GMRewardManager $codeId: loadAd")
        // Releases the previous ad's mediation resources before a new one is requested.
        onDestroy()
        val activity = AppInfoUtils.currentActivityOrNull
        // Without a live activity, no request is made and nothing else changes.
        if (activity == null || activity.isDestroyed) return
        TTAdSdk.getAdManager().createAdNative(activity).apply {
            loadRewardVideoAd(
                AdSlot.Builder()
                    .setCodeId(codeId)
                    .setUserID(ClientIdStore.getUserId())
                    .setOrientation(if (AppInitializer.state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) TTAdConstant.VERTICAL else TTAdConstant.HORIZONTAL)
                    .setMediationAdSlot(
                        MediationAdSlot.Builder()
                            .setMuted(true)
                            .setVolume(0f)
                            .setBidNotify(true)
                            .build()
                    )
                    .build(), loadListener
            )
        }
    }


    /**
     * 销毁广告资源
     */
    override fun onDestroy() {
        rewardVideoAd?.mediationManager?.destroy()
    }


    /**
     * 广告的状态：激励
     */
    override fun getAdType(): AdType = AdType.REWARD_VIDEO


    /**
     * 广告关闭
     */
    fun onAdClosed() {
        // Resetting the counter here lets a later startRetry run its full set of polls again.
        loadRetryCount=0
        AdManager.sdkListener?.onRewardVideoAdClose(rewarded)
        rewarded = false
        loadAd()
    }


    /**
     * 广告错误
     */
    override fun onError(errorCode: Int, errorMsg: String) {
        setLoaded(false)
        AdManager.sdkListener?.onRewardVideoAdShowFail(errorCode, errorMsg)
        LoadingDialogHelper.dismissLoading()
    }

    /**
     * 展示广告
     */
    override fun showAd() {
        if (rewardVideoAd?.mediationManager?.isReady == true) {
            setLoaded(false)
            rewardVideoAd?.setRewardAdInteractionListener(showListener)
            rewardVideoAd?.showRewardVideoAd(AppInfoUtils.currentActivityOrNull)
        } else {
            // When the ad is not ready, setLoaded(true) and startLoading run before a fresh
            // request through loadAd.
            setLoaded(true)
            startLoading()
            loadAd()
        }
    }


    /**
     * 每 500 毫秒轮询一次，已获得奖励或超过重试次数时按广告关闭处理
     */
    fun startRetry() {
        // Trace from a count of 0 with no reward: the polls at 500, 1000 and 1500 ms raise the
        // count to 1, 2 and 3 and do nothing else; the fourth poll, at about 2000 ms, reaches 4
        // and calls onAdClosed. A reward seen right after any delay calls onAdClosed at once, but
        // a reward already set at the top of the loop just ends the loop without calling
        // onAdClosed.
        retryJob = CoroutineScope(Dispatchers.Main).launch {
            while (true) {
                if (rewarded) {
                    break
                }
                if (loadRetryCount > 3) {
                    return@launch
                }
                delay(500L)
                //没有加载完 记录失败重试次数
                loadRetryCount++
                if (rewarded || loadRetryCount > 3) {
                    onAdClosed()
                    retryJob?.cancel()
                    break
                }
            }
        }
    }

}
