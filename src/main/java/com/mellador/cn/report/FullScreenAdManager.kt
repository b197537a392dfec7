/*
 * Loads and shows a full-screen video ad for a single code id. loadAd first destroys the previous
 * ad's mediation manager, then requests a muted ad for the current Activity, and loadListener
 * receives the result. showAd plays fullScreenAd when its mediation manager is ready; otherwise it
 * sets loaded, calls startLoading and reloads. onError clears loaded and forwards the code and
 * message to AdManager.sdkListener.
 */
package com.mellador.cn.report

import android.content.pm.ActivityInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

class FullScreenAdManager(adKey: String) : BaseAd(adKey),  AdHandler {

    private val codeId = adKey
    var fullScreenAd: TTFullScreenVideoAd? = null
    private val loadListener = FullScreenLoadListener(this)
    private val interactionListener = FullScreenAdListener(this)

    companion object {
        init {
            StringFogHelper.decrypt("", "")
        }

        // These static accessors let Java callers read the private codeId and the current
        // fullScreenAd from a given instance.
        @JvmStatic fun getCodeId(m: FullScreenAdManager) = m.codeId
        @JvmStatic fun getFullScreenAd(m: FullScreenAdManager) = m.fullScreenAd
    }

    override fun getAdType(): AdType {
       return AdType.FULL_SCREEN
    }

    override fun loadAd() {
        AdLog.logDebug("GMInterstitialManager $codeId: loadAd")
        // The cleanup runs before the Activity checks, so the previous ad is released even when
        // the new load is skipped.
        this.onDestroy()

        val currentActivity = AppInfoUtils.currentActivityOrNull ?: return
        if (currentActivity.isDestroyed) return

        val adNativeLoader = TTAdSdk.getAdManager().createAdNative(currentActivity)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setUserID(ClientIdStore.getClientId()) // 用户id
            .setOrientation(
                if (AppInitializer.state == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    TTAdConstant.VERTICAL
                } else {
                    TTAdConstant.HORIZONTAL
                }
            ) // 屏幕方向
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    // 设置广告初始音量： 0.0 静音 1.0 有声
                    .setMuted(true).setVolume(0.toFloat())
                    .setBidNotify(true)
                    .build()
            )
            .build()

        // The load is asynchronous, and success or failure arrives through loadListener.
        adNativeLoader.loadFullScreenVideoAd(adSlot, loadListener)
    }

    override fun onDestroy() {
        // Only the mediation manager is destroyed. fullScreenAd keeps its reference and is checked
        // again in showAd.
        fullScreenAd?.mediationManager?.destroy()
    }

    override fun onError(code: Int, msg: String) {
        loaded = false
        AdManager.sdkListener?.onFullScreenVideoAdShowFail(code,msg)
    }

    override fun showAd() {
        if (fullScreenAd?.mediationManager?.isReady == true) {
            loaded = false

            fullScreenAd?.setFullScreenVideoAdInteractionListener(interactionListener)
            // The ad is shown on whichever Activity is current at call time, not the one used for
            // loading.
            fullScreenAd?.showFullScreenVideoAd(AppInfoUtils.currentActivityOrNull)

        } else {
            loaded = true
            startLoading()
            loadAd()
        }
    }
}
