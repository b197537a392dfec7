/*
 * Adapts KsAdSDK full-screen video ads to the mediation full-video loader. load turns the network
 * slot id into a KsScene, asks the KsAdSDK load manager for ads and keeps the first one in
 * mKsFullScreenVideoAd. It then reports success, with a clamped ECPM under client bidding, or a
 * failure with the SDK or local code. That stored ad is the state shared by isReadyCondition
 * (which checks it through a HandlerHolder task with a 500 ms wait), showAd (which plays it in a
 * posted task) and onDestroy (which clears it). Playback events reach the mediation layer through
 * the listener attached at load time, and bid results are only logged.
 */
package com.mellador.gromore.custom.ks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.platform.AdPlatformHelper;
import com.mellador.unionsdk.platform.AdPlatformRouter.AdSlotType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class KsCustomFullVideo extends MediationCustomFullVideoLoader {
    private final static String TAG = "TTMediationSDK——KsCustomFullVideo";

    /**
     * Holds the single loaded ad, taken from the first entry of a successful load and cleared in
     * onDestroy; while it is null the ready check reports not ready and showAd does nothing.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;

    /**
     * Every message is prefixed with the interstitial slot tag plus "_custom_：", so full-video
     * logs carry the same slot tag as the interstitial adapter.
     */
    private void printLog(String msg) {
        Logger.log(TAG, AdPlatformHelper.slotTag(AdSlotType.interstitial) + "_custom_：" + msg);
    }

    /**
     * Bidding type 1 is treated as client bidding; only then does a successful load report a price
     * through callLoadSuccess(ecpm).
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // 异步检查广告是否可用,最多等待500毫秒
        Future<MediationConstant.AdIsReadyStatus> future = HandlerHolder.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                // Ready needs both a loaded ad and isAdEnable() being true, so an adapter that has
                // not loaded yet or has been destroyed reports not ready.
                if (mKsFullScreenVideoAd != null && mKsFullScreenVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });

        try {
            // A timeout after 500 ms, an interruption or an exception thrown by the task all land
            // in the catch below and end as AD_IS_NOT_READY, so callers never see an exception
            // from this check.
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

    /**
     * Loading is handed to HandlerHolder.execute, so this method returns before any callback. If
     * KsAdSDK has no load manager, the load fails with -1.
     */
    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        HandlerHolder.execute(new Runnable() {
            @Override
            public void run() {
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    try {
                        // A slot id that is not a decimal long, such as "abc" or an empty string,
                        // fails the load with -1, the same code as a missing load manager but with
                        // its own message.
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(posId)
                            .build();
                    printLog("KsCustomFullVideoLoader loadFullScreenVideoAd");
                    // The load outcome is reported only from onError and onFullScreenVideoAdLoad;
                    // onFullScreenVideoResult does nothing.
                    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            printLog("KsCustomFullVideoLoader onError i:" + code + "  s:" + msg);
                            callLoadFail(code, msg);
                        }

                        @Override
                        public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

                        }

                        @Override
                        public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                            Logger.log(TAG, "KsCustomFullVideoLoader onFullScreenVideoAdLoad ");
                            if (list != null && list.size() > 0) {
                                // Only the first ad is kept and any further entries in the list
                                // are dropped.
                                mKsFullScreenVideoAd = list.get(0);
                                if (isClientBidding()) {
                                    double ecpm = mKsFullScreenVideoAd.getECPM();
                                    // Negative prices are clamped before being reported, so an
                                    // ECPM of -1 is passed on as 0 while 12.5 stays 12.5.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    printLog("ecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }

                                // Success has already been reported when this listener is
                                // attached. Each SDK event is forwarded to one mediation callback,
                                // and the ad counts as shown when video playback starts rather
                                // than on a separate show event.
                                mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        printLog("KsCustomFullVideoLoader  onAdClicked");
                                        callFullVideoAdClick();
                                    }

                                    @Override
                                    public void onPageDismiss() {
                                        printLog("KsCustomFullVideoLoader  onPageDismiss");
                                        callFullVideoAdClosed();
                                    }

                                    @Override
                                    public void onVideoPlayError(int i, int i1) {
                                        printLog("KsCustomFullVideoLoader  onVideoPlayError");
                                        callFullVideoError();
                                    }

                                    @Override
                                    public void onVideoPlayEnd() {
                                        printLog("KsCustomFullVideoLoader  onVideoPlayEnd");
                                        callFullVideoComplete();
                                    }

                                    @Override
                                    public void onVideoPlayStart() {
                                        printLog("KsCustomFullVideoLoader  onVideoPlayStart");
                                        callFullVideoAdShow();
                                    }

                                    @Override
                                    public void onSkippedVideo() {
                                        printLog("KsCustomFullVideoLoader  onSkippedVideo");
                                        callFullVideoSkippedVideo();
                                    }
                                });
                            } else {
                                // A null or empty list counts as a failed load with code -2.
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
        super.onDestroy();
        printLog("KsCustomFullVideoLoader onDestroy");
        // Clearing the ad goes through HandlerHolder.submit like the ready check instead of
        // happening inline; once it has run, isReadyCondition returns not ready and showAd does
        // nothing.
        HandlerHolder.submit(new Runnable() {
            @Override
            public void run() {
                if (mKsFullScreenVideoAd != null) {
                    mKsFullScreenVideoAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        printLog("KsCustomFullVideoLoader onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        printLog("KsCustomFullVideoLoader onResume");
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int bidFailReason, Map<String, Object> adm) {
        super.receiveBidResult(win, winnerPrice, bidFailReason, adm);
        String reasonText;
        // Reason codes only choose the log text: 10001 means other, 1 means lower price, and every
        // other value, including 0 sent with a win, is logged as ad return timeout. The result
        // itself goes unchanged to the base class.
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
        printLog("KsCustomFullVideoLoader showAd");
        HandlerHolder.post(new Runnable() {
            @Override
            public void run() {
                // With a null activity or no loaded ad the request is dropped without any
                // callback; otherwise the ad plays with a default play config.
                if (activity != null) {
                    if (mKsFullScreenVideoAd != null) {
                        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                        mKsFullScreenVideoAd.showFullScreenVideoAd(activity, builder.build());
                    }
                }
            }
        });
    }
}
