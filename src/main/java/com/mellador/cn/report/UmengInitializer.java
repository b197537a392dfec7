/*
 * Pre-initializes UMConfigure from the SDK config. It first checks by name that a class can be
 * loaded and, if not, logs an error and returns. It then reads the key and channel, rejects blank
 * ones, sets logging and calls preInit.
 */
package com.mellador.cn.report;

import com.umeng.commonsdk.UMConfigure;
import com.mellador.cn.common.bean.SdkConfig;

import kotlin.text.StringsKt;

public abstract class UmengInitializer {
    public static boolean initialized;

    /**
     * Pre-initializes UMConfigure with the configured key and channel.
     */
    public static void init() {
        try {
            Class.forName(StringFogHelper.decrypt("", ""));
        } catch (Exception e) {
            AdLog.logError(StringFogHelper.decrypt("", ""));
            return;
        }
        String key = null;
        String channel = null;
        SdkConfig config;
        if ((config = SdkConfigManager.getSdkConfig()) != null) {
            key = config.getUm_key();
            channel = config.getUm_channel();
        }
        // Only blank non-null values are rejected: a key of "  " stops here, but a null key or
        // channel, as when getSdkConfig returns null, still reaches preInit.
        if ((key != null && StringsKt.isBlank(key)) || (channel != null && StringsKt.isBlank(channel))) {
            AdLog.logError(StringFogHelper.decrypt("", ""));
            return;
        }
        // Logging stays off when there is no config.
        UMConfigure.setLogEnabled(config != null && config.getLogEnable());
        UMConfigure.preInit(AppInfoUtils.getAppContext(), key, channel);
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
    }

}
