/*
 * initTa builds a TDConfig from the context, app id and server url and starts TDAnalytics with it.
 * sendImmediately sends nothing itself. It asks EventReporter's uploader to schedule an upload of
 * the stored events.
 */
package com.mellador.stat;

import android.content.Context;

import com.mellador.cn.report.EventReporter;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

/**
 * The launch screen's analytics: ThinkingData, as the main version's AnalyticsManager starts it, and the upload of the
 * stored events through the main version's EventReporter.
 */
public final class StatSdk {
    public static void initTa(Context context, String appId, String url) {
        TDAnalytics.init(TDConfig.getInstance(context, appId, url));
    }

    public static void sendImmediately() {
        EventReporter.INSTANCE.getUploader().scheduleUpload();
    }
}
