// Stand-in for a KS ad SDK self-rendered feed ad (com.kwad.sdk.api.KsNativeAd): a single-image ad with plain texts;
// registering its views runs the show and click callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;

import java.util.Collections;
import java.util.List;

public class KsNativeAd {
    private VideoPlayListener videoPlayListener;

    public int getECPM() {
        // A fixed price here, where the real ad returns its own bid.
        return 100;
    }

    public String getActionDescription() {
        return "Open";
    }

    public String getAdDescription() {
        return "KS stand-in native ad";
    }

    public String getAppIconUrl() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getProductName() {
        return "KS stand-in product";
    }

    public String getAdSource() {
        return "KS stand-in";
    }

    public float getAppScore() {
        return 0;
    }

    /** 1 download, 2 web page. */
    public int getInteractionType() {
        return 2;
    }

    /** 1 video, 2 single image, 3 group of images. */
    public int getMaterialType() {
        return 2;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("", 640, 320));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getAdSourceLogoUrl(int type) {
        return null;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    /** No video for an image ad. */
    public View getVideoView(Context context, KSAdVideoPlayConfigImpl config) {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        // This stub fires show and click at once on registering, where the real SDK reports them
        // on exposure and tap.
        listener.onAdShow(this);
        listener.onAdClicked(container, this);
    }

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
