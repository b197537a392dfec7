// Stand-in for the ad mediation SDK's MediationCustomRewardVideoLoader, the base of a custom reward video
// adapter: its show and reward callbacks go to the bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomAdLoader {

    public abstract void showAd(Activity activity);

    public void callRewardVideoAdShow() {
        forward("callRewardVideoAdShow");
    }

    public void callRewardVideoAdClick() {
        forward("callRewardVideoAdClick");
    }

    public void callRewardVideoAdClosed() {
        forward("callRewardVideoAdClosed");
    }

    public void callRewardVideoComplete() {
        forward("callRewardVideoComplete");
    }

    public void callRewardVideoSkippedVideo() {
        forward("callRewardVideoSkippedVideo");
    }

    public void callRewardVideoError() {
        forward("callRewardVideoError");
    }

    public void callRewardVideoRewardVerify(MediationRewardItem rewardItem) {
        forward("callRewardVideoRewardVerify", rewardItem);
    }
}
