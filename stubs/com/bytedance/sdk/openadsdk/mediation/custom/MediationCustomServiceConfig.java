// Stand-in for the ad mediation SDK's MediationCustomServiceConfig: the network's slot id a custom adapter
// loads, as the host that creates the adapter gives it. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.custom;

public final class MediationCustomServiceConfig {
    private final String adnNetworkSlotId;

    public MediationCustomServiceConfig(String adnNetworkSlotId) {
        this.adnNetworkSlotId = adnNetworkSlotId;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }
}
