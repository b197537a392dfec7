/*
 * Handles interaction callbacks for a self-rendered feed ad and reports them through its
 * FeedAdManager. Every callback logs with the manager's code id. For clicks and shows, it reads
 * the eCPM info of the ad actually shown through the manager's feed ad and its mediation manager.
 * It then passes slot id, SDK display name and eCPM to the manager's tracking methods. Clicks go
 * to trackEventWithStatus and shows to trackEventConditional; a show first notifies the global SDK
 * listener. Creative clicks are only logged.
 */
package com.mellador.cn.report;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.mellador.cn.ad.sdk.WonderAdSdkListener;

public final class FeedAdInteractionListener implements TTNativeAd.AdInteractionListener {
    public final FeedAdManager manager;

    public FeedAdInteractionListener(FeedAdManager feedAdManager) {
        this.manager = feedAdManager;
    }

    @Override
    public final void onAdClicked(View view, TTNativeAd nativeAd) {
        AdLog.logDebug("GMFeedManager " + FeedAdManager.getCodeId(this.manager) + " 自渲染 onAdClicked");
        // Each link in the ad, mediation manager, eCPM chain may be null. A null at any step skips
        // tracking instead of throwing.
        TTFeedAd feedAd = FeedAdManager.getFeedAd(this.manager);
        MediationAdEcpmInfo showEcpm = null;
        MediationNativeManager mediationManager;
        if (feedAd == null) {
            mediationManager = null;
        } else {
            mediationManager = feedAd.getMediationManager();
        }
        if (mediationManager != null) {
            showEcpm = mediationManager.getShowEcpm();
        }
        if (showEcpm != null) {
            // Click reporting uses the status-carrying tracking call. The other listeners use the
            // same call for their click callbacks.
            this.manager.trackEventWithStatus(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }

    @Override
    public final void onAdCreativeClick(View view, TTNativeAd nativeAd) {
        AdLog.logDebug("GMFeedManager " + FeedAdManager.getCodeId(this.manager) + " 自渲染 onAdCreativeClick");
    }

    @Override
    public final void onAdShow(TTNativeAd nativeAd) {
        AdLog.logDebug("GMFeedManager " + FeedAdManager.getCodeId(this.manager) + " 自渲染 onAdShow");
        // The global listener may not be registered, so it is null-checked before the show is
        // forwarded.
        WonderAdSdkListener sdkListener = AdManager.getSdkListener();
        if (sdkListener != null) {
            sdkListener.onFeedAdShow();
        }
        TTFeedAd feedAd = FeedAdManager.getFeedAd(this.manager);
        MediationAdEcpmInfo showEcpm = null;
        MediationNativeManager mediationManager;
        if (feedAd == null) {
            mediationManager = null;
        } else {
            mediationManager = feedAd.getMediationManager();
        }
        if (mediationManager != null) {
            showEcpm = mediationManager.getShowEcpm();
        }
        if (showEcpm != null) {
            // Show reporting uses the conditional tracking call, which is the same choice made for
            // splash and full-screen shows.
            this.manager.trackEventConditional(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }
}
