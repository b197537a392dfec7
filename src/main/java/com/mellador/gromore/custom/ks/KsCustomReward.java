/*
 * Adapts KsAdSDK reward video ads to the mediation reward-video loader. load turns the network
 * slot id into a KsScene, keeps the first returned ad in mKsRewardVideoAd and reports success,
 * with a clamped ECPM under client bidding, or a failure code. isReadyCondition checks that ad
 * through a HandlerHolder task with a 500 ms wait, while showAd plays it directly, so load must
 * have succeeded first. The interaction listener forwards playback events and turns a reward
 * verification into a reward item built from the AdSlot given to load. Bid results and lifecycle
 * calls are only logged.
 */
package com.mellador.gromore.custom.ks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.platform.AdPlatformHelper;
import com.mellador.unionsdk.platform.AdPlatformRouter.AdSlotType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class KsCustomReward extends MediationCustomRewardVideoLoader {
    private final static String TAG = "TTMediationSDK——KsCustomReward";

    /**
     * Set from the first ad of a successful load and never cleared in this class, since onDestroy
     * only logs.
     */
    private KsRewardVideoAd mKsRewardVideoAd;

    private void printLog(String msg) {
        Logger.log(TAG, AdPlatformHelper.slotTag(AdSlotType.rewardVideo) + "_custom_：" + msg);
    }

    /*
    是否为client bidding类型
     */
    public boolean isClientBidding() {
        // Bidding type 1 is treated as client bidding, which makes a successful load report its
        // price through callLoadSuccess(ecpm).
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // 异步检查广告是否可用,最多等待500毫秒
        Future<MediationConstant.AdIsReadyStatus> future = HandlerHolder.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // Ready needs a loaded ad whose isAdEnable() is true; before the first successful
                // load this reports not ready.
                if (mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });

        try {
            // A timeout after 500 ms, an interruption or a failure inside the task is caught below
            // and ends as AD_IS_NOT_READY instead of propagating.
            MediationConstant.AdIsReadyStatus readyStatus = future.get(500L, TimeUnit.MILLISECONDS);
            if (readyStatus != null) {
                return readyStatus;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        // Loading is handed to HandlerHolder.execute. If there is no load manager, the load fails
        // with code -1 and message "fail".
        HandlerHolder.execute(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    try {
                        // A slot id that does not parse as a long fails with -1 and "fail",
                        // exactly like a missing load manager, so the callback cannot tell the two
                        // causes apart.
                        posId = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "fail");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(posId)
                            .build();
                    // The load outcome comes only from onError and onRewardVideoAdLoad;
                    // onRewardVideoResult does nothing, and SDK errors are passed on without
                    // logging.
                    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                        }

                        @Override
                        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                            if (list != null && list.size() > 0) {
                                // Only the first ad of the list is kept.
                                mKsRewardVideoAd = list.get(0);
                                if (isClientBidding()) {
                                    double ecpm = mKsRewardVideoAd.getECPM();
                                    // Negative prices are clamped, so an ECPM of -1 is reported as
                                    // 0.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    printLog("ecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                                // Playback start counts as the ad being shown, and
                                // onVideoSkipToEnd is reported as a skipped video.
                                mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        callRewardVideoAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        callRewardVideoAdClosed();
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i1) {
                                        callRewardVideoError();
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        callRewardVideoComplete();
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                        callRewardVideoAdShow();
                                    }

                                    @Override
                                    public void onVideoSkipToEnd(long l) {
                                        callRewardVideoSkippedVideo();
                                    }

                                    @Override
                                    public void onRewardVerify() {
                                        // Amount and name come from the mediation part of the
                                        // AdSlot given to load, not from the ad. A slot with
                                        // amount 10 and name "coins" yields 10 and "coins", while
                                        // a missing AdSlot or mediation slot yields 0 and an empty
                                        // name.
                                        final float amount = (adSlot != null && adSlot.getMediationAdSlot() != null) ? adSlot.getMediationAdSlot().getRewardAmount() : 0;
                                        final String name = (adSlot != null && adSlot.getMediationAdSlot() != null) ? adSlot.getMediationAdSlot().getRewardName() : "";
                                        // The reported item always claims verification passed and
                                        // carries null custom data.
                                        callRewardVideoRewardVerify(new MediationRewardItem() {
                                            @Override
                                            public float getAmount() {
                                                return amount;
                                            }

                                            @Override
                                            public String getRewardName() {
                                                return name;
                                            }

                                            @Override
                                            public Map<String, Object> getCustomData() {
                                                return null;
                                            }

                                            @Override
                                            public boolean rewardVerify() {
                                                return true;
                                            }
                                        });
                                    }


                                    // Extra, step and map-based verify events are not forwarded;
                                    // only the no-argument onRewardVerify produces a reward.
                                    @Override
                                    public void onExtraRewardVerify(int i) {

                                    }

                                    @Override
                                    public void onRewardStepVerify(int i, int i1) {

                                    }

                                    @Override
                                    public void onRewardVerify(Map<String, Object> map) {

                                    }
                                });
                            } else {
                                // A null or empty list is reported as a failed load with code -2.
                                callLoadFail(-2, "no data");
                            }
                        }
                    });
                } else {
                    callLoadFail(-1, "fail");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The lifecycle hooks only log: they neither call the base class nor release
        // mKsRewardVideoAd, so the ready check can still find the ad after onDestroy.
        printLog("onDestroy");
    }

    @Override
    public void onPause() {
        printLog("onPause");
    }

    @Override
    public void onResume() {
        printLog("onResume");
    }

    /*
    给 adn 广告竞价结果
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int bidFailReason, Map<String, Object> adm) {
        super.receiveBidResult(win, winnerPrice, bidFailReason, adm);
        String reasonText;
        // Reason 10001 is logged as other and 1 as lower price; every other value, including 0
        // sent with a win, is logged as ad return timeout.
        if (bidFailReason == 10001) {
            reasonText = "其他";
        } else if (bidFailReason == 1) {
            reasonText = "价格较低";
        } else {
            reasonText = "广告返回超时";
        }
        String msg = "bidResult:是否在本次竞价中获胜:" + win
                + ",获胜者价格:" + winnerPrice
                + ",竞价失败原因:" + reasonText
                + ",extra:" + new Gson().toJson(adm);
        printLog(msg);
    }

    @Override
    public void showAd(Activity activity) {
        // Called directly rather than posted through HandlerHolder, and mKsRewardVideoAd must have
        // been set by a successful load, or this throws NullPointerException. A null play config
        // is passed to the SDK.
        mKsRewardVideoAd.showRewardVideoAd(activity, null);
    }
}
