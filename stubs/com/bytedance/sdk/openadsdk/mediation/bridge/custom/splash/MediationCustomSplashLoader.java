// Stand-in for the ad mediation SDK's MediationCustomSplashLoader, the base of a custom splash adapter: its
// show callbacks go to the bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomAdLoader {

    public abstract void showAd(ViewGroup container);

    public void callSplashAdShow() {
        forward("callSplashAdShow");
    }

    public void callSplashAdClicked() {
        forward("callSplashAdClicked");
    }

    public void callSplashAdSkip() {
        forward("callSplashAdSkip");
    }

    public void callSplashAdDismiss() {
        forward("callSplashAdDismiss");
    }
}
