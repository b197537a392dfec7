/*
 * Handles load and render results for a splash ad request made by its SplashAdManager. A
 * successful load only stores the ad. Display waits for render success, which stores the ad again,
 * tracks its eCPM and shows it. A load failure reports an error through the manager. A render
 * failure is only logged. Both the failure and render-success paths act only while
 * manager.isLoaded() is true, and they cancel the manager's timer before doing anything else.
 */
package com.mellador.cn.report;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public final class SplashAdLoadListener implements TTAdNative.CSJSplashAdListener {
    public final SplashAdManager manager;

    public SplashAdLoadListener(SplashAdManager splashAdManager) {
        this.manager = splashAdManager;
    }

    // Error callback when the splash ad request fails
    @Override
    public final void onSplashLoadFail(CSJAdError adError) {
        String codeId = SplashAdManager.getCodeId(this.manager);
        // The error may be null, so code and message are made nullable just for the log line.
        Integer errorCode = adError != null ? Integer.valueOf(adError.getCode()) : null;
        String msg = adError != null ? adError.getMsg() : null;
        AdLog.logDebug("GMSplashManager " + codeId + ": onSplashLoadFail errorCode:" + errorCode + ", errorMsg:" + msg);
        // A false isLoaded() leaves the failure logged but not reported.
        if (this.manager.isLoaded()) {
            // The timer is cancelled before the error is reported, so the two do not both act on
            // the same request.
            this.manager.cancelTimer();
            // Without an error object the code 999999 is reported; for example,
            // onSplashLoadFail(null) calls onError(999999, fallback message).
            int code = adError != null ? adError.getCode() : 999999;
            String errorMsg = adError != null ? adError.getMsg() : null;
            // The fallback message keeps onError from receiving a null message.
            if (errorMsg == null) {
                errorMsg = StringFogHelper.decrypt("", "");
            }
            this.manager.onError(code, errorMsg);
        }
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd splashAd) {
        String codeId = SplashAdManager.getCodeId(this.manager);
        MediationSplashManager mediationManager;
        Boolean isReady;
        if (splashAd != null && (mediationManager = splashAd.getMediationManager()) != null) {
            isReady = mediationManager.isReady();
        } else {
            isReady = null;
        }
        AdLog.logDebug("GMSplashManager " + codeId + ": onSplashLoadSuccess " + isReady);
        // The ad is stored but not shown; showing waits for onSplashRenderSuccess.
        SplashAdManager.setSplashAd(this.manager, splashAd);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError adError) {
        String codeId = SplashAdManager.getCodeId(this.manager);
        Integer errorCode = adError != null ? Integer.valueOf(adError.getCode()) : null;
        String msg = adError != null ? adError.getMsg() : null;
        // Render failure is only logged: neither the timer nor onError is touched.
        AdLog.logDebug("GMSplashManager " + codeId + ": onSplashRenderFail errorCode:" + errorCode + ", errorMsg:" + msg);
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd splashAd) {
        String codeId = SplashAdManager.getCodeId(this.manager);
        MediationSplashManager mediationManager;
        Boolean isReady;
        if (splashAd != null && (mediationManager = splashAd.getMediationManager()) != null) {
            isReady = mediationManager.isReady();
        } else {
            isReady = null;
        }
        AdLog.logDebug("GMSplashManager " + codeId + ": onSplashRenderSuccess " + isReady);
        // Stores the rendered ad and then reads it back, so tracking uses the manager's current
        // ad.
        SplashAdManager.setSplashAd(this.manager, splashAd);
        CSJSplashAd currentAd = SplashAdManager.getSplashAd(this.manager);
        if (currentAd != null) {
            MediationSplashManager currentMediationManager = currentAd.getMediationManager();
            if (currentMediationManager != null) {
                MediationAdEcpmInfo showEcpm = currentMediationManager.getShowEcpm();
                if (showEcpm != null) {
                    showEcpm.getSlotId();
                    // Tracking here passes only SDK display name and eCPM; the slot id is read but
                    // unused.
                    this.manager.trackEvent(AdManager.getSdkDisplayName(showEcpm), showEcpm.getEcpm());
                }
            }
        }
        if (this.manager.isLoaded()) {
            // Cancelling first stops the timer from acting once the ad is being shown.
            this.manager.cancelTimer();
            this.manager.showAd();
        }
    }
}
