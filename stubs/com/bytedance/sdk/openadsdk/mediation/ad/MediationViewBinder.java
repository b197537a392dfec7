// Stand-in for the ad mediation SDK's MediationViewBinder: the ids of a native ad layout's parts. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationViewBinder {
    public final int logoLayoutId;
    public final int mediaViewId;

    public MediationViewBinder(int logoLayoutId, int mediaViewId) {
        this.logoLayoutId = logoLayoutId;
        this.mediaViewId = mediaViewId;
    }
}
