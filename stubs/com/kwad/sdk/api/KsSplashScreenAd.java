// Stand-in for a KS ad SDK splash ad (com.kwad.sdk.api.KsSplashScreenAd): its view is a plain view, and getting it
// runs the show, click and show-end callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

/**
 * getECPM always gives 100 and isAdEnable always gives true in this stub, whatever the ad.
 */
public class KsSplashScreenAd {

    public boolean isAdEnable() {
        return true;
    }

    public int getECPM() {
        return 100;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = new View(context);
        // Fires show, click and show-end at once; the SDK waits for display and taps.
        listener.onAdShowStart();
        listener.onAdClicked();
        listener.onAdShowEnd();
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
