/*
 * DEBUG_ENABLED is set to true in a static block, so every call writes a debug line under TAG. A
 * null message is replaced first so that toString cannot throw, and exceptions can be passed in
 * because Throwable is Serializable.
 */
package com.mellador.cn.report;

import android.util.Log;

import java.io.Serializable;

/**
 * Minimal logger used by the device id providers.
 */
public abstract class DeviceIdLog {
    public static final String TAG = StringFogHelper.decrypt("", "");
    public static final boolean DEBUG_ENABLED;

    static {
        DEBUG_ENABLED = true;
    }

    /**
     * Log a message to logcat.
     * @param msg any object or throwable to print
     */
    public static void log(Serializable msg) {
        if (!DEBUG_ENABLED) return;
        if (msg == null) { msg = StringFogHelper.decrypt("", ""); }
        Log.d(TAG, msg.toString());
    }
}
