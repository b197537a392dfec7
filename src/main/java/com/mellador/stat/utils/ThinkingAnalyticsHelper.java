/*
 * Singleton that sends events and user properties to the TDAnalytics SDK. Until init succeeds,
 * reportData keeps each event name and JSON string in memory. The first report after a successful
 * init sends that backlog in order, then the new event. processReport routes the three
 * user-property names to their user calls and passes every other name through ThinkingEventManger
 * before tracking it.
 */
package com.mellador.stat.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import com.mellador.stat.StatSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsHelper {

    private static final String TAG = "ThinkingAnalyticsHelper";

    public static final String USER_SET = "user_set"; // 用户属性更新
    public static final String USER_SET_ONCE = "user_setOnce"; // 用户属性不会更新
    public static final String USER_ADD = "user_add"; // 用户属性数值累加（此功能仅限于数字类型）
    public static final String EVENT_NAME = "event"; //事件名
    public static final String JSON_STR = "jsonStr"; //自定义属性

    private String mAccount;
    private boolean isInit = false;
    private List<Map<String, String>> mCacheList;

    private boolean isSetLogin;

    /**
     * The JVM initializes this holder once, on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static class InnerHolder{
        private static final ThinkingAnalyticsHelper instance = new ThinkingAnalyticsHelper();
    }

    private ThinkingAnalyticsHelper() {
    }

    public static ThinkingAnalyticsHelper getInstance() {
        return InnerHolder.instance;
    }

    public void init(Context context, String appKey, String serverUrl) {
        try {
            // Loading the class first means a missing SDK throws here and lands in the catch,
            // leaving isInit false so later events are cached instead of sent.
            Class.forName("cn.thinkingdata.analytics.TDAnalytics");
            TDConfig config = TDConfig.getInstance(context, appKey, serverUrl);
            config.setDefaultTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            TDAnalytics.init(config);
            isInit = true;
            // 自动采集事件类型的位掩码
            TDAnalytics.enableAutoTrack(35);
            TDAnalytics.enableLog(true);
            Log.e("调用TDAnalytics初始化成功");
        } catch (Exception e) {
            Log.e("数数 初始化失败: " + e.getMessage());
        }
    }

    public String getDistinctId() {
        if (isInit()) return TDAnalytics.getDistinctId();
        return "";
    }

    /**
     * When mAccount is empty, this only fills it from StatSdk.getUuid() and does not log in; the
     * TDAnalytics login happens on a later call, and only once init has succeeded.
     */
    public void login() {
        if (TextUtils.isEmpty(mAccount)) {
            mAccount = StatSdk.getUuid();
        } else {
            if (isInit()) {
                TDAnalytics.login(mAccount);
                isSetLogin = true;
            }
        }
    }

    public void reportData(String eventName, String jsonStr) {
        // login runs on every report until a login actually reaches TDAnalytics. For example, a
        // first report fills mAccount, and the next report after init passes it to
        // TDAnalytics.login, after which login is no longer called.
        if (!isSetLogin) login();
        if (isInit()) {
            if (mCacheList != null) {
                for (Map<String, String> map : mCacheList) {
                    processReport(map.get(EVENT_NAME), map.get(JSON_STR));
                }
                mCacheList.clear();
                mCacheList = null;
            }
            processReport(eventName, jsonStr);
        } else {
            if (mCacheList == null) {
                mCacheList = new ArrayList<>();
            }
            Map<String, String> map = new HashMap<>();
            map.put(EVENT_NAME, eventName);
            map.put(JSON_STR, jsonStr);
            mCacheList.add(map);
        }
    }

    private void processReport(String eventName, String jsonStr) {
        JSONObject jsonObject = null;
        // An empty string or the literal "null" leaves jsonObject null, as does unparsable JSON,
        // and that null is passed on to the SDK call.
        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr.trim())) {
            try {
                jsonObject = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // eventName must not be null, since a switch on a null String throws NullPointerException.
        switch (eventName) {
            case USER_SET:
                TDAnalytics.userSet(jsonObject);
                break;
            case USER_SET_ONCE:
                TDAnalytics.userSetOnce(jsonObject);
                break;
            case USER_ADD:
                TDAnalytics.userAdd(jsonObject);
                break;
            default:
                if (ThinkingEventManger.isCanUpload(eventName)) {
                    TDAnalytics.track(eventName, jsonObject);
                }
                break;
        }
    }

    private boolean isInit() {
        if (!isInit) {
            Log.e("place check ThinkingAnalytics  init is called");
        }
        return isInit;
    }
}
