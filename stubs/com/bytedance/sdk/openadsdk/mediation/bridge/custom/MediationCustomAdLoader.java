// Stand-in base shared by the ad mediation SDK's custom ad loaders (splash, reward, full video, interstitial,
// native): keeps the bidding type the host sets and the load result, and tells the bridge of each call the
// adapter makes. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

public abstract class MediationCustomAdLoader {
    private volatile int biddingType;
    private volatile boolean loaded;
    private MediationCustomBridge bridge;

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void setBridge(MediationCustomBridge bridge) {
        this.bridge = bridge;
    }

    public MediationCustomBridge getBridge() {
        return bridge;
    }

    /** 1 for client bidding, 2 for server bidding, 0 for neither; set by the host before load. */
    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public int getBiddingType() {
        return biddingType;
    }

    /** Ready once a load succeeded. */
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return loaded ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void callLoadSuccess() {
        loaded = true;
        forward("callLoadSuccess");
    }

    public void callLoadSuccess(double ecpm) {
        loaded = true;
        forward("callLoadSuccess", ecpm);
    }

    public void callLoadFail(int code, String msg) {
        forward("callLoadFail", code, msg);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        forward("receiveBidResult", win, winnerPrice, loseReason, extra);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        loaded = false;
    }

    /**
     * The bridge is only this stub's hook, where the real base reports these calls to the
     * mediation SDK.
     */
    protected void forward(String method, Object... args) {
        MediationCustomBridge b = bridge;
        if (b != null) {
            b.onCall(method, args);
        }
    }
}
