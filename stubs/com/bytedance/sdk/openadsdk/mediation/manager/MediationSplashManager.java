// Stand-in for the ad mediation SDK's MediationSplashManager: see MediationBaseManager. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationSplashManager extends MediationBaseManager {
    public MediationSplashManager(MediationAdEcpmInfo showEcpm) {
        super(showEcpm);
    }
}
