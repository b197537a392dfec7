/*
 * Both log and debug forward to AdLog.logDebugTagged, so every line is written the same way
 * whichever method is called.
 */
package com.mellador.unionsdk;

import com.mellador.cn.report.AdLog;

/**
 * Log lines of the custom adapters, written through the main version's AdLog.
 */
public class Logger {

    public static void log(String tag, String msg) {
        AdLog.logDebugTagged(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AdLog.logDebugTagged(tag, msg);
    }
}
