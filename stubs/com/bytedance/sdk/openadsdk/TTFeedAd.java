// Stand-in for the ad mediation SDK's TTFeedAd: a TTNativeAd that, as a template (express) ad, renders to a
// plain view; attaching the view reports the show, a click on it a click. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class TTFeedAd extends TTNativeAd {

    /** Reports the playback of a video that the app plays itself. */
    public interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoAutoStart();

        void reportVideoStart();

        void reportVideoPause(long playPos);

        void reportVideoContinue(long playPos);

        void reportVideoFinish();

        void reportVideoBreak(long playPos);

        void reportVideoError(long playPos, int errorCode, int extraCode);

        void reportVideoStartError(int errorCode, int extraCode);
    }

    private final AdSlot adSlot;
    private MediationExpressRenderListener expressRenderListener;

    TTFeedAd(Context context, AdSlot adSlot, MediationAdEcpmInfo ecpmInfo) {
        super(context, ecpmInfo, adSlot.getExpressViewAcceptedWidth() > 0);
        this.adSlot = adSlot;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.expressRenderListener = listener;
    }

    public void render() {
        MediationExpressRenderListener listener = expressRenderListener;
        if (listener == null) {
            return;
        }
        TTAdSdk.post(() -> {
            View view = getAdView();
            if (TTAdSdk.failCode() != 0) {
                listener.onRenderFail(view, TTAdSdk.failMsg(), TTAdSdk.failCode());
                return;
            }
            view.setOnClickListener(v -> listener.onAdClick());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view, adSlot.getExpressViewAcceptedWidth(), adSlot.getExpressViewAcceptedHeight(), true);
        });
    }
}
