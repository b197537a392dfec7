// Stand-in for the ad mediation SDK's TTFullScreenVideoAd: a show runs show, click, complete and close on
// the listener set on the ad (main thread). No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

public final class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final MediationFullScreenManager mediationManager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(MediationAdEcpmInfo ecpmInfo) {
        this.mediationManager = new MediationFullScreenManager(ecpmInfo);
    }

    public MediationFullScreenManager getMediationManager() {
        return mediationManager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing and ignores the activity, unlike the SDK, which shows the video full screen in
     * it; the callbacks run back to back on the main thread, and onSkippedVideo is never called.
     */
    public void showFullScreenVideoAd(Activity activity) {
        mediationManager.setReady(false);
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdSdk.post(() -> {
            l.onAdShow();
            l.onAdVideoBarClick();
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}
