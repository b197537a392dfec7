// Stand-in for the mediation manager an ad object of the ad mediation SDK carries: ready state and the
// filling network's ECPM info. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;
    private boolean ready = true;

    public MediationBaseManager(MediationAdEcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public boolean isReady() {
        return ready;
    }

    /** The ad was shown or destroyed: it is no longer ready. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        ready = false;
    }
}
