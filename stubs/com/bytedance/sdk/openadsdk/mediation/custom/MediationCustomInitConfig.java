// Stand-in for the ad mediation SDK's MediationCustomInitConfig: the network's app id a custom init adapter
// gets, as the host that creates the adapter gives it. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.custom;

public final class MediationCustomInitConfig {
    private final String appId;

    public MediationCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
