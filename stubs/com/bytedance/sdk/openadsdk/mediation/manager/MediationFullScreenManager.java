// Stand-in for the ad mediation SDK's MediationFullScreenManager: see MediationBaseManager. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationFullScreenManager extends MediationBaseManager {
    public MediationFullScreenManager(MediationAdEcpmInfo showEcpm) {
        super(showEcpm);
    }
}
