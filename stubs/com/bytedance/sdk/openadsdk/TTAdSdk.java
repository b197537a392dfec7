// Stand-in for the ad mediation SDK's entry point TTAdSdk: keeps the config it is given and answers
// init/start through the callback on the main thread. No ad service runs here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static Context context;
    private static TTAdConfig config;
    private static int failCode;
    private static String failMsg;

    private TTAdSdk() {
    }

    /**
     * Only stores both values and nothing reads the config, so appId, debug and the custom
     * controller change nothing here, unlike the SDK's init.
     */
    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.context = context;
        TTAdSdk.config = config;
    }

    public static void start(Callback callback) {
        post(() -> {
            if (failCode != 0) {
                callback.fail(failCode, failMsg);
            } else {
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    /** Makes start and every later load answer with this error (code 0 clears it), so the fail paths can run. */
    public static void setFailure(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    static int failCode() {
        return failCode;
    }

    static String failMsg() {
        return failMsg;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
