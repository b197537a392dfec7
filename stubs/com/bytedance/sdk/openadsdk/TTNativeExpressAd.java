// Stand-in for the ad mediation SDK's TTNativeExpressAd (banner): its view is a plain TextView; attaching it
// reports the show, a click a click, a long click the dislike. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view);

        void onAdShow(View view);
    }

    private final Context context;
    private final MediationNativeManager mediationManager;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike dislike;
    private View expressAdView;

    TTNativeExpressAd(Context context, MediationAdEcpmInfo ecpmInfo) {
        this.context = context;
        this.mediationManager = new MediationNativeManager(ecpmInfo, true);
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * The activity is ignored; only the callback is kept, in a new TTAdDislike on each call.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = new TTAdDislike(callback);
    }

    public View getExpressAdView() {
        if (expressAdView == null) {
            expressAdView = TTAdNative.plainView(context, "banner ad");
            expressAdView.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v);
                }
            });
            expressAdView.setOnLongClickListener(v -> {
                if (dislike != null) {
                    dislike.showDislikeDialog();
                }
                return true;
            });
            expressAdView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(v);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return expressAdView;
    }

    public void destroy() {
        mediationManager.destroy();
    }
}
