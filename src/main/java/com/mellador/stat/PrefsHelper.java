/*
 * Static pass-throughs to MmkvHelper, so values persist across launches. Keys given to the boolean
 * methods are used as they are, in the same key space as every other MmkvHelper caller.
 */
package com.mellador.stat;

import com.mellador.cn.report.MmkvHelper;

/**
 * The launch screen's stored values, kept in the main version's MMKV store.
 */
public final class PrefsHelper {
    /**
     * getLastUpdateTime returns 0 until saveLastUpdateTime has run once.
     */
    private static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return MmkvHelper.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvHelper.putBoolean(key, value);
    }

    public static long getLastUpdateTime() {
        return MmkvHelper.getLong(LAST_UPDATE_TIME, 0L);
    }

    public static void saveLastUpdateTime(long time) {
        MmkvHelper.putLong(LAST_UPDATE_TIME, time);
    }
}
