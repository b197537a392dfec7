// Stand-in for the ad mediation SDK's MediationCustomNativeAd, the base of a custom feed ad: keeps the
// material the adapter sets (readable by the host) and tells the bridge of each callback. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBridge;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;

import java.util.List;

public abstract class MediationCustomNativeAd {
    static volatile int newAdBiddingType;

    private final int biddingType = newAdBiddingType;
    private MediationCustomBridge bridge;
    private double biddingPrice;
    private boolean expressAd;
    private String title;
    private String description;
    private String actionText;
    private String iconUrl;
    private String source;
    private double starRating;
    private int interactionType;
    private int adImageMode;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private List<String> imageList;
    private MediationCustomNativeDislikeDialog dislikeDialogCallBack;

    public void setBridge(MediationCustomBridge bridge) {
        this.bridge = bridge;
    }

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    public boolean isUseCustomVideo() {
        return false;
    }

    public boolean hasDislike() {
        return false;
    }

    public View getExpressView() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        return null;
    }

    public void render() {
    }

    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> clickExtraViews, MediationViewBinder viewBinder) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void callAdShow() {
        forward("callAdShow");
    }

    public void callAdClick() {
        forward("callAdClick");
    }

    public void callRenderSuccess(float width, float height) {
        forward("callRenderSuccess", width, height);
    }

    public void callRenderFail(View view, int code, String msg) {
        forward("callRenderFail", view, code, msg);
    }

    public void callVideoStart() {
        forward("callVideoStart");
    }

    public void callVideoPause() {
        forward("callVideoPause");
    }

    public void callVideoResume() {
        forward("callVideoResume");
    }

    public void callVideoCompleted() {
        forward("callVideoCompleted");
    }

    public void callVideoError(int code, String msg) {
        forward("callVideoError", code, msg);
    }

    /**
     * As in the loader, the bridge is this stub's hook, where the real base reports callbacks to
     * the mediation SDK.
     */
    private void forward(String method, Object... args) {
        MediationCustomBridge b = bridge;
        if (b != null) {
            b.onCall(method, args);
        }
    }

    public void setDislikeDialogCallBack(MediationCustomNativeDislikeDialog dislikeDialogCallBack) {
        this.dislikeDialogCallBack = dislikeDialogCallBack;
    }

    public MediationCustomNativeDislikeDialog getDislikeDialogCallBack() { return dislikeDialogCallBack; }

    public double getBiddingPrice() { return biddingPrice; }

    public void setBiddingPrice(double biddingPrice) { this.biddingPrice = biddingPrice; }

    public boolean isExpressAd() { return expressAd; }

    public void setExpressAd(boolean expressAd) { this.expressAd = expressAd; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getActionText() { return actionText; }

    public void setActionText(String actionText) { this.actionText = actionText; }

    public String getIconUrl() { return iconUrl; }

    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getSource() { return source; }

    public void setSource(String source) { this.source = source; }

    public double getStarRating() { return starRating; }

    public void setStarRating(double starRating) { this.starRating = starRating; }

    public int getInteractionType() { return interactionType; }

    public void setInteractionType(int interactionType) { this.interactionType = interactionType; }

    public int getAdImageMode() { return adImageMode; }

    public void setAdImageMode(int adImageMode) { this.adImageMode = adImageMode; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public int getImageWidth() { return imageWidth; }

    public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }

    public int getImageHeight() { return imageHeight; }

    public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }

    public List<String> getImageList() { return imageList; }

    public void setImageList(List<String> imageList) { this.imageList = imageList; }
}
