/*
 * Decides whether to offer an update by comparing the server version in the BmsConfig with the
 * local version code. It also requires a non-blank download URL and no flag in MMKV for today's
 * date.
 */
package com.mellador.cn.report;

import com.mellador.cn.common.bean.BmsConfig;

import java.util.Date;

import kotlin.text.StringsKt;

/**
 * Checks whether an app update is available.
 */
public abstract class UpdateChecker {
    public static boolean needsUpdate() {
        String downloadUrl = null;
        // serverVer stays 0 when the config or its version is missing, so the comparison fails for
        // any non-negative local version.
        long serverVer = 0L;
        final long localVer;
        BmsConfig config;
        if ((config = SdkConfigManager.getBmsConfig()) != null) {
            downloadUrl = config.getVerUpUrl();
        }
        if ((config = SdkConfigManager.getBmsConfig()) != null
                && config.getVerUpVer() != null) {
            serverVer = config.getVerUpVer();
        }
        localVer = AppInfoUtils.getVersionCode(AppInfoUtils.getAppContext());
        AdLog.logDebug("" + localVer + ""
                + serverVer + "" + downloadUrl);
        String datePattern = StringFogHelper.decrypt("", "");
        String today = DateFormatHelper.formatDate(
                new Date(NetworkTimeSync.getCorrectedTime()),
                datePattern
        );
        // The key is built per day from the network-corrected time, and this method only reads the
        // flag, never writes it.
        boolean checkedToday = MmkvHelper.getBoolean("KV_IS_TODAY_CHECK_" + today, false);

        // For example, serverVer 12, localVer 10, a non-blank URL and no flag give true, while
        // serverVer 10 gives false.
        return serverVer > localVer
                && downloadUrl != null
                && !StringsKt.isBlank(downloadUrl)
                && !checkedToday;
    }
}
