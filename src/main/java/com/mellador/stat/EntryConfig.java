/*
 * Each call looks up the GAME_ENTRY meta-data value again; nothing is cached here.
 */
package com.mellador.stat;

import android.content.Context;

import com.mellador.cn.report.MetaDataUtils;

/**
 * The game's entry activity: the manifest meta-data GAME_ENTRY.
 */
public final class EntryConfig {
    public static String getGameEntry(Context context) {
        return MetaDataUtils.INSTANCE.getMetaString(context, "GAME_ENTRY");
    }
}
