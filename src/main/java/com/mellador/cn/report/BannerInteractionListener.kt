/*
 * Both callbacks read the shown ad's ecpm info and track nothing when it is null. Clicks go to
 * trackEventWithStatus and shows go to trackEventConditional, and only the show also reaches the
 * game listener.
 */
package com.mellador.cn.report

import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Banner 展示交互监听：回调游戏并上报展示、点击
 */
class BannerInteractionListener(private val manager: BannerAdManager) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View?) {
        AdLog.logDebug("GMBannerManager onAdClicked")
        manager.expressAd?.mediationManager?.showEcpm?.let {
            manager.trackEventWithStatus(it.slotId, AdManager.getSdkDisplayName(it), it.ecpm)
        }
    }

    override fun onAdShow(view: View?) {
        AdLog.logDebug("GMBannerManager onAdShow")
        AdManager.sdkListener?.onBannerAdShow()
        manager.expressAd?.mediationManager?.showEcpm?.let {
            manager.trackEventConditional(it.slotId, AdManager.getSdkDisplayName(it), it.ecpm)
        }
    }
}
