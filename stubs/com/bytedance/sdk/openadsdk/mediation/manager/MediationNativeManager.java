// Stand-in for the ad mediation SDK's MediationNativeManager: see MediationBaseManager, plus whether the
// feed ad is a template (express) ad. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public final class MediationNativeManager extends MediationBaseManager {
    private boolean express;

    public MediationNativeManager(MediationAdEcpmInfo showEcpm, boolean express) {
        super(showEcpm);
        this.express = express;
    }

    public boolean isExpress() {
        return express;
    }

    /** Turns the ad into a template (true) or self-rendered (false) ad. */
    public void setExpress(boolean express) {
        this.express = express;
    }
}
