// Stand-in for the ad mediation SDK's TTNativeAd, a self-rendered native ad: plain texts, a plain view, and
// the views an app registers report clicks; registering reports the show. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    final Context context;
    private final MediationNativeManager mediationManager;
    private View adView;

    TTNativeAd(Context context, MediationAdEcpmInfo ecpmInfo, boolean express) {
        this.context = context;
        this.mediationManager = new MediationNativeManager(ecpmInfo, express);
    }

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }

    /**
     * The title is always "feed ad", and the description, source, button text and image list are
     * empty here, where the SDK returns the loaded ad's content.
     */
    public String getTitle() {
        return "feed ad";
    }

    public String getDescription() {
        return "";
    }

    public String getSource() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public List<String> getImageList() {
        return Collections.emptyList();
    }

    public View getAdView() {
        if (adView == null) {
            adView = TTAdNative.plainView(context, "feed ad");
        }
        return adView;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
            }
        }
        // The container is ignored and the show is posted as soon as views are registered, whereas
        // the SDK reports the show when the ad is actually displayed.
        TTAdSdk.post(() -> listener.onAdShow(this));
    }

    /**
     * The activity is ignored here, and the dialog it returns has no callback.
     */
    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike(null);
    }

    public void destroy() {
        mediationManager.destroy();
    }
}
