// Stand-in for the KS ad SDK's entry point (com.kwad.sdk.api.KsAdSDK): version, init and the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager sLoadManager;

    public static String getSDKVersion() {
        // A fixed text in this stub, where the real SDK returns its own version string.
        return "stand-in";
    }

    public static void init(Context context, SdkConfig config) {
        sLoadManager = new KsLoadManager();
    }

    /** Null until init has run. */
    public static KsLoadManager getLoadManager() {
        return sLoadManager;
    }
}
