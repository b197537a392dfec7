// Stand-in for the ad mediation SDK's TTAdManager: makes ad loaders and gives the session id. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class TTAdManager {

    /** One ad network's request record; none is made here. */
    public static final class NetworkRequestInfo {
        private final String adnName;
        private final String dspId;

        public NetworkRequestInfo(String adnName, String dspId) {
            this.adnName = adnName;
            this.dspId = dspId;
        }

        public String getAdnName() {
            return adnName;
        }

        public String getDspId() {
            return dspId;
        }
    }

    private final String sessionId = UUID.randomUUID().toString();

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<NetworkRequestInfo> getADNetworkRequestInfo() {
        return Collections.emptyList();
    }
}
