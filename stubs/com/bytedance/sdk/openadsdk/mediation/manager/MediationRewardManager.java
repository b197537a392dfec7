// Stand-in for the ad mediation SDK's MediationRewardManager: see MediationBaseManager. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationRewardManager extends MediationBaseManager {
    public MediationRewardManager(MediationAdEcpmInfo showEcpm) {
        super(showEcpm);
    }
}
