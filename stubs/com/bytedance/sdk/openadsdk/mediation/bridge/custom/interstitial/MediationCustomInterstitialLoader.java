// Stand-in for the ad mediation SDK's MediationCustomInterstitialLoader, the base of a custom interstitial
// adapter: its show callbacks go to the bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomAdLoader {

    public abstract void showAd(Activity activity);

    public void callInterstitialShow() {
        forward("callInterstitialShow");
    }

    public void callInterstitialAdClick() {
        forward("callInterstitialAdClick");
    }

    public void callInterstitialClosed() {
        forward("callInterstitialClosed");
    }
}
