// Stand-in for the ad mediation SDK's TTAdNative: each load answers its listener on the main thread with
// a plain ad object (one per requested count where a list is returned), or with the error set by
// TTAdSdk.setFailure. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;

public final class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored, so a splash load never fails for time here, unlike the SDK, which
     * stops a splash load that runs past it.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                listener.onSplashLoadFail(new CSJAdError(TTAdSdk.failCode(), TTAdSdk.failMsg()));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, ecpmInfo(adSlot));
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                listener.onError(TTAdSdk.failCode(), TTAdSdk.failMsg());
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTFeedAd(context, adSlot, ecpmInfo(adSlot)));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                listener.onError(TTAdSdk.failCode(), TTAdSdk.failMsg());
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(context, ecpmInfo(adSlot)));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                listener.onError(TTAdSdk.failCode(), TTAdSdk.failMsg());
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot, ecpmInfo(adSlot)));
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        TTAdSdk.post(() -> {
            if (TTAdSdk.failCode() != 0) {
                listener.onError(TTAdSdk.failCode(), TTAdSdk.failMsg());
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(ecpmInfo(adSlot)));
        });
    }

    private static MediationAdEcpmInfo ecpmInfo(AdSlot adSlot) {
        return new MediationAdEcpmInfo("stand-in", "", adSlot.getCodeId(), "0");
    }

    /** The plain view that stands for an ad: a TextView with the ad type's name. */
    static TextView plainView(Context context, String name) {
        TextView view = new TextView(context);
        view.setText(name);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
