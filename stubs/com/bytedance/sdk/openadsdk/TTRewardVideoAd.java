// Stand-in for the ad mediation SDK's TTRewardVideoAd: a show runs show, click, complete, reward and close on
// the listener set on the ad (main thread); with TTAdSdk.setFailure set, it reports a video error instead.
// No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public final class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private final MediationRewardManager mediationManager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot, MediationAdEcpmInfo ecpmInfo) {
        this.adSlot = adSlot;
        this.mediationManager = new MediationRewardManager(ecpmInfo);
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays nothing and ignores the activity, unlike the SDK, which shows the video in it; the
     * reward amount is the slot's float cut to int (2.9 gives 2), and the reward counts as
     * verified without a watch.
     */
    public void showRewardVideoAd(Activity activity) {
        mediationManager.setReady(false);
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        MediationAdSlot slot = adSlot.getMediationAdSlot();
        int amount = slot != null ? (int) slot.getRewardAmount() : 0;
        String name = slot != null ? slot.getRewardName() : "";
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            l.onAdVideoBarClick();
            l.onVideoComplete();
            l.onRewardVerify(true, amount, name, 0, "");
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }
}
