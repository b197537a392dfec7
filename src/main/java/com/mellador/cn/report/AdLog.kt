/*
 * Writes Logcat messages only when AppInitializer.privacyAccepted or AppInitializer.enabled is
 * true, and silently drops null messages.
 */
package com.mellador.cn.report

import android.util.Log

object AdLog {
    @JvmField
    val TAG: String = StringFogHelper.decrypt("", "")

    @JvmStatic
    fun logDebug(s: String?) {
        logDebugTagged(TAG, s)
    }

    @JvmStatic
    fun logError(s: String?) {
        if (AppInitializer.privacyAccepted || AppInitializer.enabled) {
            s?.also { Log.e(TAG, it, null) }
        }
    }

    @JvmStatic
    fun logError(t: Throwable) {
        // A throwable with a null message logs nothing, because the String overload drops null.
        logError(t.message)
    }

    @JvmStatic
    fun logDebugTagged(tag: String, s: String?) {
        if (!AppInitializer.privacyAccepted && !AppInitializer.enabled) {
            return
        }
        s?.also {
            val t = tag ?: TAG
            Log.d(t, it, null)
        }
    }
}
