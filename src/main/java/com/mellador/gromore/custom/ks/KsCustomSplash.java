/*
 * Adapts a KsAdSDK splash ad to the mediation custom splash loader. load runs on HandlerHolder,
 * parses the slot ID as a long, requests a splash ad, keeps it in mSplashAd and reports success or
 * failure to the mediation layer. isReadyCondition checks that stored ad through a HandlerHolder
 * task, waiting at most 500 ms. showAd builds the ad's view on the UI thread, places it in the
 * caller's container and forwards show, click, skip and end events. A load must deliver an ad
 * before readiness or showing can see it, and the context saved by load is reused by showAd.
 */
package com.mellador.gromore.custom.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.platform.AdPlatformHelper;
import com.mellador.unionsdk.platform.AdPlatformRouter;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 快手开屏
 */
public class KsCustomSplash extends MediationCustomSplashLoader {

    /**
     * Set only in onSplashScreenAdLoad and read by isReadyCondition and showAd from other threads;
     * while it is null, both treat the ad as absent.
     */
    private KsSplashScreenAd mSplashAd;

    private static final String TAG = "TTMediationSDK——KsCustomSplash";

    /**
     * Context from the last load call; showAd turns it into the application context for the ad
     * view.
     */
    private Context mContext;

    /**
     * Every message gets the splash slot tag and "_custom_" before it goes to Logger under TAG.
     */
    private void printLog(String msg) {
        Logger.log(TAG,AdPlatformHelper.slotTag(AdPlatformRouter.AdSlotType.splash) + "_custom_：" + msg);
    }

    /**
     * Bidding type 1 is client bidding, where the load path reports the ad's own eCPM through
     * callLoadSuccess; type 2 is server bidding.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The readiness query runs as a HandlerHolder task, and this caller blocks on its Future
        // for the answer.
        Future<MediationConstant.AdIsReadyStatus> submit = HandlerHolder.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if(mSplashAd!=null&&mSplashAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // Waits at most 500 ms; a timeout, interruption or failing task throws into the catch,
            // which answers AD_IS_NOT_READY, as it does for a null result.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = submit.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus != null ? adIsReadyStatus : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }catch (Exception e){
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        HandlerHolder.execute(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                // Without a load manager from KsAdSDK the load ends at once with callLoadFail(-1,
                // "fail").
                if (KsAdSDK.getLoadManager() != null) {
                    long posId;
                    try{
                        // The slot ID must parse as a long; for example "abc" or an empty ID
                        // throws, and the load ends with code -1 without calling the SDK.
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    }catch (Exception e){
                        callLoadFail(-1,"代码位ID不合法");
                        return;
                    }
                    KsScene scene = new KsScene.Builder(posId).build();
                    printLog("KsCustomSplashLoader loadSplashScreenAd id:"+posId);
                    KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                        @Override
                        public void onError(int code, String msg) {
                            printLog("KsCustomSplashLoader onError:"+code+"  s:"+msg);
                            callLoadFail(code,msg);
                        }

                        @Override
                        public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                            printLog("KsCustomSplashLoader onSplashScreenAdLoad:"+ad);
                            // Only a non-null ad is stored and reported to mediation.
                            if(ad!=null) {
                                mSplashAd = ad;
                                if(isClientBidding()){
                                    double ecpm = ad.getECPM();
                                    // A negative eCPM is clamped, so a reported -1 reaches
                                    // callLoadSuccess as 0.
                                    if (ecpm < 0) {
                                        ecpm = 0;
                                    }
                                    printLog("ecpm:"+ecpm);
                                    callLoadSuccess(ecpm);
                                }else {
                                    // Outside client bidding, success is reported without a price.
                                    callLoadSuccess();
                                }
                            }
                        }

                        @Override
                        public void onRequestResult(int i) {

                        }
                    });
                } else {
                    callLoadFail(-1, "fail");
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extraInfo) {
        // Base handling runs first; the rest only logs the outcome, with extraInfo serialised to
        // JSON by Gson.
        super.receiveBidResult(isWin, winnerPrice, lossReason, extraInfo);
        Gson gson = new Gson();
        // The reason text comes from lossReason: 10001 maps to 其他, 1 maps to 价格较低, and any
        // other value maps to 广告返回超时.
        printLog("bidResult:是否在本次竞价中获胜:"+isWin+",获胜者价格:"+winnerPrice+",竞价失败原因:"+(lossReason==10001?"其他":(lossReason==1?"价格较低":"广告返回超时"))+",extra:"+gson.toJson(extraInfo));
    }

    @Override
    public void showAd(ViewGroup container) {
        printLog("KsCustomSplashLoader showAd");
        // View creation and container changes run on the UI thread, where Android requires view
        // work to happen.
        HandlerHolder.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a loaded ad or a container nothing is shown and no callback fires.
                if(mSplashAd!=null&&container!=null) {
                    Context applicationContext = mContext == null ? mContext : mContext.getApplicationContext();
                    View splashView = mSplashAd.getView(applicationContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            printLog("KsCustomSplashLoader ks_自定义adaper_onAdClicked");
                            callSplashAdClicked();
                        }

                        @Override
                        public void onAdShowEnd() {
                            printLog("KsCustomSplashLoader ks_自定义adaper-onAdShowEnd");
                            // The end of display is reported to mediation as a dismissal.
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            // Show errors are only logged; no mediation callback is made.
                            printLog("KsCustomSplashLoader ks_自定义adaper-onAdShowError");
                        }

                        @Override
                        public void onAdShowStart() {
                            printLog("KsCustomSplashLoader ks_自定义adaper-onAdShowStart");
                            callSplashAdShow();
                        }

                        @Override
                        public void onSkippedAd() {
                            printLog("KsCustomSplashLoader ks_自定义adaper-onSkippedAd");
                            callSplashAdSkip();
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {

                        }
                    });
                    if (splashView != null) {
                        // A view still attached elsewhere is detached first, because addView
                        // throws IllegalStateException for a child that already has a parent.
                        ViewParent parent = splashView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(splashView);
                        }
                        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // The container is emptied so the splash view is its only child, filling
                        // it in both dimensions.
                        container.removeAllViews();
                        container.addView(splashView);
                    }
                }
            }
        });
    }
}
