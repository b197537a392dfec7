// Stand-in for the ad mediation SDK's MediationCustomFullVideoLoader, the base of a custom full-screen video
// adapter: its show callbacks go to the bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader;

public abstract class MediationCustomFullVideoLoader extends MediationCustomAdLoader {

    public abstract void showAd(Activity activity);

    public void callFullVideoAdShow() {
        forward("callFullVideoAdShow");
    }

    public void callFullVideoAdClick() {
        forward("callFullVideoAdClick");
    }

    public void callFullVideoAdClosed() {
        forward("callFullVideoAdClosed");
    }

    public void callFullVideoComplete() {
        forward("callFullVideoComplete");
    }

    public void callFullVideoSkippedVideo() {
        forward("callFullVideoSkippedVideo");
    }

    public void callFullVideoError() {
        forward("callFullVideoError");
    }
}
