// Stand-in part of the ad mediation SDK's custom-adapter bridge: whoever creates a custom adapter (a test, an
// example) sets one on it and is told each call the adapter makes on its base (callLoadSuccess,
// callInitSuccess, callSplashAdShow ...) with its arguments. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

public interface MediationCustomBridge {
    void onCall(String method, Object... args);
}
