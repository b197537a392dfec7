/*
 * Relays TTRewardVideoAd events to RewardVideoManager, logging each one with the manager's code
 * ID. Show, click and reward events read the show ECPM from the ad's mediation manager and pass
 * the slot ID, SDK display name and ECPM to a different tracking method each time. A rewarded flag
 * links the events: onAdShow clears it, onRewardArrived sets it, and onAdClose reads it to choose
 * between the closed path and a retry.
 */
package com.mellador.cn.report;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.mellador.cn.ad.sdk.WonderAdSdkListener;

public final class RewardAdCallback implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardVideoManager manager;  // 通过该管理器访问状态与回调

    public RewardAdCallback(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShow() {
        // 广告显示回调
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onAdShow");
        manager.setRewarded(false);  // 新广告展示，重置奖励标记
        // The SDK listener is optional; when it is null, only the show notification is skipped.
        WonderAdSdkListener callback = AdManager.getSdkListener();
        if (callback != null) {
            callback.onRewardVideoAdShow();
        }
        // The loading dialog is hidden as soon as the ad is visible.
        LoadingDialogHelper.INSTANCE.dismissLoading();

        // 上报广告展示ECPM信息
        TTRewardVideoAd ad = manager.getRewardVideoAd();
        if (ad != null) {
            MediationRewardManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                MediationAdEcpmInfo showEcpmInfo = mediationManager.getShowEcpm();
                if (showEcpmInfo != null) {
                    // Shows use trackEventConditional, clicks use trackEventWithStatus and rewards
                    // use trackEventForced. A null ad, mediation manager or ECPM info skips the
                    // report without an error.
                    manager.trackEventConditional(
                            showEcpmInfo.getSlotId(),
                            AdManager.getSdkDisplayName(showEcpmInfo),
                            showEcpmInfo.getEcpm()
                    );
                }
            }
        }

        // 埋点统计
        AnalyticsManager.INSTANCE.trackEvent(StringFogHelper.decrypt(
                "",
                ""), "");
    }

    @Override
    public void onAdVideoBarClick() {
        // 广告点击回调
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onAdVideoBarClick");
        TTRewardVideoAd ad = manager.getRewardVideoAd();
        if (ad != null) {
            MediationRewardManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
                if (ecpmInfo != null) {
                    manager.trackEventWithStatus(
                            ecpmInfo.getSlotId(),
                            AdManager.getSdkDisplayName(ecpmInfo),
                            ecpmInfo.getEcpm()
                    );
                }
            }
        }
    }

    @Override
    public void onAdClose() {
        // 广告关闭回调
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onAdClose");
        // If no reward arrived during this showing, the flag is still false from onAdShow, so
        // closing starts a retry instead of the closed path.
        if (manager.isRewarded()) {
            // 已获得奖励
            manager.onAdClosed();
        } else {
            // 未获得奖励
            manager.startRetry();
        }
    }

    @Override
    public void onVideoComplete() {
        // 视频播放完成回调
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onVideoComplete");
    }

    @Override
    public void onVideoError() {
        // 视频播放出错回调
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onVideoError");
        // The fixed error code is built through ResultFactory and reported through onError, then a
        // fresh load starts right away.
        AdErrorCode errorCode = ResultFactory.create(10000003);
        manager.onError(errorCode.getCode(), errorCode.getMessage());
        // 重新加载广告
        manager.loadAd();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                               String rewardName, int code, String msg) {
        // 奖励验证结果回调
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // Marks the reward whatever isRewardValid and rewardType hold, since neither parameter is
        // read.
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onRewardArrived");
        // 用户完成广告，获得奖励
        manager.setRewarded(true);
        // 上报奖励类型ECPM信息
        TTRewardVideoAd ad = manager.getRewardVideoAd();
        if (ad != null) {
            MediationRewardManager mediationManager = ad.getMediationManager();
            if (mediationManager != null) {
                MediationAdEcpmInfo rewardEcpmInfo = mediationManager.getShowEcpm();
                if (rewardEcpmInfo != null) {
                    manager.trackEventForced(
                            rewardEcpmInfo.getSlotId(),
                            AdManager.getSdkDisplayName(rewardEcpmInfo),
                            rewardEcpmInfo.getEcpm()
                    );
                }
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        // 视频被跳过
        AdLog.logDebug("GMRewardManager " + manager.getCodeId() + ": onSkippedVideo");
    }
}
