// Stand-in for the ad mediation SDK's MediationConstant: the ready states a custom adapter reports. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {

    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }

    private MediationConstant() {
    }
}
