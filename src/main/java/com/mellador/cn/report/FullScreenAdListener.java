/*
 * Handles full-screen video ad callbacks and reports them through its FullScreenAdManager. Each
 * callback logs with the manager's code id. Show, bar click and completion read the shown ad's
 * eCPM info through the manager's ad and its mediation manager, skipping tracking when any link is
 * null. They report to different tracking methods: conditional for show, with-status for the bar
 * click, forced for completion. Closing notifies the global SDK listener and immediately loads the
 * next ad. Skips are only logged.
 */
package com.mellador.cn.report;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;
import com.mellador.cn.ad.sdk.WonderAdSdkListener;

public final class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final FullScreenAdManager manager;

    public FullScreenAdListener(FullScreenAdManager fullScreenAdManager) {
        this.manager = fullScreenAdManager;
    }

    @Override
    public final void onAdClose() {
        AdLog.logDebug("GMInterstitialManager " + FullScreenAdManager.getCodeId(this.manager) + ": onAdClose");
        WonderAdSdkListener sdkListener = AdManager.getSdkListener();
        if (sdkListener != null) {
            sdkListener.onFullScreenVideoClose();
        }
        // Loading right after close means an ad can be ready for the next show. The listener is
        // notified before the reload starts.
        this.manager.loadAd();
    }

    @Override
    public final void onAdShow() {
        AdLog.logDebug("GMInterstitialManager " + FullScreenAdManager.getCodeId(this.manager) + ": onAdShow");
        WonderAdSdkListener sdkListener = AdManager.getSdkListener();
        if (sdkListener != null) {
            sdkListener.onFullScreenVideoAdShow();
        }
        // Null ad, mediation manager or eCPM info skips tracking rather than throwing.
        TTFullScreenVideoAd fullScreenAd = FullScreenAdManager.getFullScreenAd(this.manager);
        MediationAdEcpmInfo showEcpm = null;
        MediationFullScreenManager mediationManager;
        if (fullScreenAd == null) {
            mediationManager = null;
        } else {
            mediationManager = fullScreenAd.getMediationManager();
        }
        if (mediationManager != null) {
            showEcpm = mediationManager.getShowEcpm();
        }
        if (showEcpm != null) {
            this.manager.trackEventConditional(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
        // This analytics event is sent on every show, even when no eCPM info was found above.
        AnalyticsManager.INSTANCE.trackEvent(StringFogHelper.decrypt("", ""), "");
    }

    @Override
    public final void onAdVideoBarClick() {
        AdLog.logDebug("GMInterstitialManager " + FullScreenAdManager.getCodeId(this.manager) + ": onAdVideoBarClick");
        TTFullScreenVideoAd fullScreenAd = FullScreenAdManager.getFullScreenAd(this.manager);
        MediationAdEcpmInfo showEcpm = null;
        MediationFullScreenManager mediationManager;
        if (fullScreenAd == null) {
            mediationManager = null;
        } else {
            mediationManager = fullScreenAd.getMediationManager();
        }
        if (mediationManager != null) {
            showEcpm = mediationManager.getShowEcpm();
        }
        if (showEcpm != null) {
            // A bar click is reported like a click in the other listeners, through the
            // status-carrying call.
            this.manager.trackEventWithStatus(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }

    @Override
    public final void onSkippedVideo() {
        AdLog.logDebug("GMInterstitialManager " + FullScreenAdManager.getCodeId(this.manager) + ": onSkippedVideo");
    }

    @Override
    public final void onVideoComplete() {
        AdLog.logDebug("GMInterstitialManager " + FullScreenAdManager.getCodeId(this.manager) + ": onVideoComplete");
        TTFullScreenVideoAd fullScreenAd = FullScreenAdManager.getFullScreenAd(this.manager);
        MediationAdEcpmInfo showEcpm = null;
        MediationFullScreenManager mediationManager;
        if (fullScreenAd == null) {
            mediationManager = null;
        } else {
            mediationManager = fullScreenAd.getMediationManager();
        }
        if (mediationManager != null) {
            showEcpm = mediationManager.getShowEcpm();
        }
        if (showEcpm != null) {
            // Completion is the only callback here that uses the forced tracking call.
            this.manager.trackEventForced(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }
}
