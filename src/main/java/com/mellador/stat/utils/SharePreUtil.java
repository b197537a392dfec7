/*
 * Thin static wrapper over one SharedPreferences file named after the app's package, opened in
 * private mode through Utils.getContext(), so Utils.setContext must run before any call. Each put
 * opens its own editor and commits a single key synchronously. Each get returns the stored value,
 * or the given default when the key is absent.
 */
package com.mellador.stat.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtil {
    public static final String SP_KEY_APP_CREATE_TIME = "";

    private static SharedPreferences getSharePreference() {
        return Utils.getContext().getSharedPreferences(Utils.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        // commit() writes on the calling thread before returning, so the next get already sees the
        // value.
        getSharePreference().edit().putLong(key, value).commit();
    }

    public static void putString(String key, String value) {
        getSharePreference().edit().putString(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getSharePreference().edit().putFloat(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getSharePreference().edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getSharePreference().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String value) {
        return getSharePreference().getString(key, value);
    }

    public static boolean getBoolean(String key, boolean value) {
        return getSharePreference().getBoolean(key, value);
    }

    public static long getLong(String key, long value) {
        return getSharePreference().getLong(key, value);
    }

    public static float getFloat(String key, float value) {
        return getSharePreference().getFloat(key, value);
    }

    /**
     * Reading a key that was stored under another type makes SharedPreferences throw
     * ClassCastException.
     */
    public static int getInt(String key, int value) {
        return getSharePreference().getInt(key, value);
    }

}
