/*
 * One eagerly created instance serves every caller. bmsStatEvent always reports under
 * EventType.userAction and replaces a null params map with an empty one. umengEvent hands params
 * to MobclickAgent unchanged, together with the application context.
 */
package com.mellador.common;

import com.mellador.cn.common.bean.EventType;
import com.mellador.cn.report.AppInfoUtils;
import com.mellador.cn.report.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launch screen's event calls, handed on to the main version's EventReporter and to Umeng.
 */
public class CommonSdk {
    private static final CommonSdk instance = new CommonSdk();

    public static CommonSdk getInstance() {
        return instance;
    }

    public void bmsStatEvent(String eventId, String eventName, LinkedHashMap<String, String> params) {
        EventReporter.INSTANCE.report(EventType.userAction, eventId, eventName, params != null ? params : new LinkedHashMap<>());
    }

    public void umengEvent(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(AppInfoUtils.INSTANCE.getAppContext(), eventId, params);
    }
}
