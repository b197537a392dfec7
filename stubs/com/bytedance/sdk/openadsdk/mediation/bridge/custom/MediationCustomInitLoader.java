// Stand-in for the ad mediation SDK's MediationCustomInitLoader, the base of a custom network's init
// adapter: callInitSuccess marks it initialised and tells the bridge. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private volatile boolean init;
    private MediationCustomBridge bridge;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> localExtra);

    public void setBridge(MediationCustomBridge bridge) {
        this.bridge = bridge;
    }

    public boolean isInit() {
        return init;
    }

    public void callInitSuccess() {
        init = true;
        if (bridge != null) {
            bridge.onCall("callInitSuccess");
        }
    }
}
