/*
 * Adapts KsAdSDK interstitial ads to the mediation interstitial loader. load turns the network
 * slot id into a KsScene, requests interstitial ads, keeps the first in mKsInterstitialAd and
 * reports success, with a clamped ECPM under client bidding, or a failure code. showAd later plays
 * that stored ad in a task posted through HandlerHolder, and the listener attached at load time
 * forwards show, click and close events. Readiness is left to the base class, and bid results are
 * only logged.
 */
package com.mellador.gromore.custom.ks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.platform.AdPlatformHelper;
import com.mellador.unionsdk.platform.AdPlatformRouter.AdSlotType;

import java.util.List;
import java.util.Map;

public class KsCustomInterstitial extends MediationCustomInterstitialLoader {
    /**
     * This tag has no class suffix, unlike the other adapters, so these logs are told apart by the
     * message text that printLog adds.
     */
    private final static String TAG = "TTMediationSDK";

    /**
     * Holds the ad from the first entry of a successful load; showAd reads it and does nothing
     * while it is null.
     */
    private KsInterstitialAd mKsInterstitialAd;

    private void printLog(String msg) {
        Logger.log(TAG, AdPlatformHelper.slotTag(AdSlotType.interstitial) + "_custom_：" + msg);
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness comes from the base class alone; the stored ad's isAdEnable() is not
        // consulted, unlike in the full-video and reward adapters.
        return super.isReadyCondition();
    }

    public boolean isClientBidding() {
        // Bidding type 1 is treated as client bidding, which makes a successful load report its
        // price through callLoadSuccess(ecpm).
        return getBiddingType() == 1;
    }


    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        // Runs as a task through HandlerHolder. If KsAdSDK has no load manager, the load fails
        // with -1.
        HandlerHolder.submit(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    try {
                        // A slot id that does not parse as a long, such as "abc", fails with -1
                        // and its own message, while a missing load manager gives -1 with "fail".
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(posId).build();
                    printLog("KsCustomInterstitialLoader loadInterstitialAd");
                    // The load outcome comes only from onError and onInterstitialAdLoad;
                    // onRequestResult is ignored.
                    KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                        @Override
                        public void onRequestResult(int i) {

                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            printLog("KsCustomInterstitialLoader onError   errCode:" + errCode + "  errMsg:" + errMsg);
                            callLoadFail(errCode, errMsg);
                        }

                        @Override
                        public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                            if (list != null && list.size() > 0) {
                                // Only the first ad of the list is kept.
                                mKsInterstitialAd = list.get(0);
                                if (isClientBidding()) {
                                    double ecpm = mKsInterstitialAd.getECPM();
                                    // Negative prices are clamped, so an ECPM of -3 is reported as
                                    // 0.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    printLog("ecpm:" + ecpm);
                                    printLog("KsCustomInterstitialLoader onInterstitialAdLoad  ecpm:" + ecpm);
                                    /*
                                    client bidding 加载成功回调
                                    */
                                    callLoadSuccess(ecpm);
                                } else {
                                    printLog("KsCustomInterstitialLoader onInterstitialAdLoad ");
                                    callLoadSuccess();
                                }

                                // Three SDK events, onPageDismiss, onAdClosed and onSkippedAd, are
                                // all forwarded as callInterstitialClosed, and a display that
                                // raises more than one of them calls it more than once. The three
                                // video play events are not forwarded at all.
                                mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        printLog("KsCustomInterstitialLoader  onAdClicked");
                                        callInterstitialAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        printLog("KsCustomInterstitialLoader onPageDismiss");
                                        callInterstitialClosed();
                                    }

                                    @Override
                                    public void onVideoPlayError(int what, int i1) {
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                    }

                                    @Override
                                    public void onAdShow() {
                                        printLog("KsCustomInterstitialLoader onAdShow");
                                        callInterstitialShow();
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        printLog("KsCustomInterstitialLoader onAdClosed");
                                        callInterstitialClosed();
                                    }

                                    @Override
                                    public void onSkippedAd() {
                                        printLog("KsCustomInterstitialLoader onSkippedAd");
                                        callInterstitialClosed();
                                    }
                                });
                            } else {
                                // A null or empty list is logged and reported as a failed load
                                // with code -2.
                                printLog("KsCustomInterstitialLoader onError   errCode:-2  errMsg:no data");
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
    public void receiveBidResult(boolean win, double winnerPrice, int bidFailReason, Map<String, Object> adm) {
        super.receiveBidResult(win, winnerPrice, bidFailReason, adm);
        String reasonText;
        // Reason 10001 is logged as other and 1 as lower price; any other value, including 0 sent
        // with a win, is logged as ad return timeout.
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
    public void showAd(final Activity activity) {
        Logger.log(TAG, "KsCustomInterstitialLoader 自定义的showAd");
        // Display runs in a task posted through HandlerHolder; with no loaded ad nothing happens
        // and no callback fires. The activity is passed on without a null check, and the play
        // config turns video sound on.
        HandlerHolder.post(new Runnable() {
            @Override
            public void run() {
                if (mKsInterstitialAd != null) {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                            .videoSoundEnable(true)
                            .build();
                    mKsInterstitialAd.showInterstitialAd(activity, config);
                }
            }
        });
    }
}
