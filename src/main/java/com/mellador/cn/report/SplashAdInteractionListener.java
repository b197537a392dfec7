/*
 * Handles splash ad interaction callbacks for its SplashAdManager. Click and show read the shown
 * ad's eCPM info through the manager's splash ad and its mediation manager. A click is reported
 * with trackEventWithStatus and a show with trackEventConditional; tracking is skipped when any
 * link is null. Closing detaches the ad container from the content view and loads the next splash
 * ad.
 */
package com.mellador.cn.report;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public final class SplashAdInteractionListener implements CSJSplashAd.SplashAdListener {
    public final SplashAdManager manager;

    public SplashAdInteractionListener(SplashAdManager splashAdManager) {
        this.manager = splashAdManager;
    }

    // Ad click callback
    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        AdLog.logDebug("GMSplashManager " + SplashAdManager.getCodeId(this.manager) + ": onSplashAdClick");
        // The ad is read from the manager, not taken from the callback argument.
        CSJSplashAd splashAd = SplashAdManager.getSplashAd(this.manager);
        MediationSplashManager mediationManager;
        MediationAdEcpmInfo showEcpm;
        if (splashAd == null) {
            mediationManager = null;
        } else {
            mediationManager = splashAd.getMediationManager();
        }
        // Assignment inside the condition: getShowEcpm runs only when a mediation manager exists,
        // and tracking needs both to be non-null.
        if (mediationManager != null && (showEcpm = mediationManager.getShowEcpm()) != null) {
            this.manager.trackEventWithStatus(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }

    // Close ad
    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int i) {
        AdLog.logDebug("GMSplashManager " + SplashAdManager.getCodeId(this.manager) + ": onSplashAdClose");
        // When there is no content view, removal is skipped, but the reload below still runs.
        ViewGroup contentView = SplashAdManager.getContentView(this.manager);
        if (contentView != null) {
            contentView.removeView(SplashAdManager.getAdContainer(this.manager));
        }
        // Loads the next splash ad once the current one is gone.
        this.manager.loadAd();
    }

    // Ad show callback
    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        AdLog.logDebug("GMSplashManager " + SplashAdManager.getCodeId(this.manager) + ": onSplashAdShow");
        CSJSplashAd splashAd = SplashAdManager.getSplashAd(this.manager);
        MediationSplashManager mediationManager;
        MediationAdEcpmInfo showEcpm;
        if (splashAd == null) {
            mediationManager = null;
        } else {
            mediationManager = splashAd.getMediationManager();
        }
        // Same null-safe eCPM chain as the click path, reported through the conditional tracking
        // call.
        if (mediationManager != null && (showEcpm = mediationManager.getShowEcpm()) != null) {
            this.manager.trackEventConditional(showEcpm.getSlotId(), AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
        }
    }
}
