// Stand-in for Umeng's UMConfigure: keeps its pre-init and init.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static boolean logEnabled;
    public static boolean preInitialized;
    public static boolean initialized;
    public static Context context;
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context ctx, String key, String chan) {
        context = ctx;
        appKey = key;
        channel = chan;
        preInitialized = true;
    }

    public static void init(Context ctx, String key, String chan, int type, String secret) {
        // Only keeps the arguments and sets initialized; Umeng's init sets up its SDK.
        context = ctx;
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }
}
