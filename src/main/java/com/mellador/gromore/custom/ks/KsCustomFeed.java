/*
 * Loads feed ads from the Kwad SDK as a custom network behind the openadsdk mediation layer and
 * reports results through callLoadSuccess or callLoadFail. load moves the work into a Runnable
 * posted through HandlerHolder. There it parses the network slot id, builds a KsScene with the
 * requested ad count, and chooses native (self-rendered) or express (template) loading from the
 * loader's own render flags. Each returned ad is wrapped in KsFeedNativeAd or KsFeedExpressAd
 * before being handed back, while receiveBidResult only logs the bidding outcome after passing it
 * to the base class.
 */
package com.mellador.gromore.custom.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.mellador.unionsdk.HandlerHolder;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.platform.AdPlatformHelper;
import com.mellador.unionsdk.platform.AdPlatformRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手自定义信息流广告加载器
 */

public class KsCustomFeed extends MediationCustomNativeLoader {
    private static final String TAG = "TTMediationSDK——KsCustomFeed";
    /**
     * Set inside the posted Runnable on every load and used to build the native ad wrappers, so it
     * holds whatever context the latest load passed.
     */
    private Context mContext;

    /**
     * Every line carries the feed slot tag plus "_custom_", which separates these entries from
     * other ad types in the log.
     */
    private void printLog(String log) {
        Logger.log(TAG, AdPlatformHelper.slotTag(AdPlatformRouter.AdSlotType.feed) + "_custom_：" + log);
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        this.getAdm();
        this.getExtraDataNoParse();
        HandlerHolder.post(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                // With no load manager, the load fails with -1.
                if (KsAdSDK.getLoadManager() != null) {

                    long adslotId;
                    try {
                        // The mediation config supplies the slot id as a string. Anything that
                        // does not parse as a long fails the load with code -1 before any SDK
                        // request is made.
                        adslotId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        callLoadFail(-1, "error");
                        return;
                    }

                    // adNum asks the SDK for as many ads as the mediation slot requested.
                    KsScene scene = new KsScene.Builder(adslotId)
                            .adNum(adSlot.getAdCount())
                            .build();

                    // Native is checked first, so if both render flags were true the self-rendered
                    // path would win.
                    if (isNativeAd()) {
                        printLog("自渲染");
                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                            @Override
                            public void onError(int errorCode, String msg) {
                                printLog("加载ks feed自渲染广告失败：code:" + errorCode + "   msg:" + msg);
                                // 广告请求失败回调
                                callLoadFail(errorCode, msg);
                            }

                            @Override
                            public void onNativeAdLoad(List<KsNativeAd> list) {
                                if (list == null) {
                                    printLog("加载ks feed自渲染广告广告成功，但没有返回数据");
                                } else {
                                    printLog("加载ks feed自渲染广告广告成功，数量:" + list.size());
                                }
                                // A null or empty list is reported as a failure with code 9999,
                                // not as a success with no ads.
                                if (list == null || list.isEmpty()) {
                                    callLoadFail(9999, "没有返回数据");
                                } else {
                                    // Each KsNativeAd is wrapped one-to-one, keeping the order the
                                    // SDK returned.
                                    List lst = new ArrayList<>();
                                    for (KsNativeAd ad : list) {
                                        lst.add(new KsFeedNativeAd(mContext, ad));
                                    }
                                    // 广告请求成功回调
                                    callLoadSuccess(lst);
                                }
                            }
                        });
                    } else if (isExpressRender()) {
                        printLog("模板");
                        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                            @Override
                            public void onError(int errorCode, String msg) {
                                printLog("onNoAD errorCode = " + errorCode + " errorMessage = " + msg);
                                // 广告请求失败回调
                                callLoadFail(errorCode, msg);
                            }

                            @Override
                            public void onFeedAdLoad(List<KsFeedAd> list) {
                                if (list == null) {
                                    printLog("加载ks feed模板广告广告成功，但没有返回数据");
                                } else {
                                    printLog("加载ks feed模板广告广告成功，数量:" + list.size());
                                }
                                if (list == null || list.isEmpty()) {
                                    callLoadFail(9999, "没有返回数据");
                                } else {
                                    List lst = new ArrayList<>();
                                    for (KsFeedAd ad : list) {
                                        // Express wrappers take the load's context parameter
                                        // directly, which is the same object stored in mContext
                                        // for this load.
                                        lst.add(new KsFeedExpressAd(context, ad));
                                    }
                                    // 广告加载成功的回调
                                    callLoadSuccess(lst);
                                }
                            }
                        });
                    } else {
                        printLog("其他类型");
                    }
                } else {
                    callLoadFail(-1, "fail");
                }
            }
        });

    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int lossReason, Map<String, Object> extra) {
        // The base implementation runs first; everything after it only builds a log line.
        super.receiveBidResult(isWin, winnerPrice, lossReason, extra);
        StringBuilder sb = new StringBuilder();
        sb.append("bidResult:");
        sb.append("是否在本次竞价中获胜:").append(isWin).append(",");
        sb.append("获胜者价格:").append(winnerPrice).append(",");
        // lossReason 10001 maps to 其他 and 1 maps to 价格较低. Every other code, for example 2, is
        // logged as 广告返回超时.
        sb.append("竞价失败原因:").append(lossReason == 10001 ? "其他" : lossReason == 1 ? "价格较低" : "广告返回超时").append(",");
        // Gson serialises the extra map to JSON, and a null map is written as null.
        sb.append("extra:").append(new Gson().toJson(extra));
        printLog(sb.toString());
    }
}
