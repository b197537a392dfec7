/*
 * Holds a process-wide Context and Activity in static fields and reads the UnionConfig.json asset
 * through that Context. setContext must run before any asset read and before SharePreUtil or
 * TimeUtil call getContext. Each config getter reads and parses the file again, and every failure
 * along the way becomes an empty string.
 */
package com.mellador.stat.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static Context context;
    private static Activity activity;

    public static void setContext(Context context) {
        Utils.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    public static String getJsonFileContent() {
        InputStream is = null;
        try {
            is = getContext().getAssets().open("UnionConfig.json");
            return read(is);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return "";
    }

    public static String getAppLogAppId() {
        String appLogAppId = "";
        String jsonConfig = getJsonFileContent();
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonConfig);
                // optString gives "" for a missing key, so an absent key, an empty file and bad
                // JSON all end in "".
                appLogAppId = jsonObject.optString("AppLogAppId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appLogAppId;
    }

    public static String getAppLogChannel() {
        String appLogChannel = "";
        String jsonConfig = getJsonFileContent();
        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonConfig);
                appLogChannel = jsonObject.optString("AppLogChannel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appLogChannel;
    }

    private static String read(InputStream inputStream) throws Exception {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufReader = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = bufReader.readLine()) != null) {
            // readLine strips line terminators, so lines are joined with nothing between them; in
            // JSON, line breaks between tokens are only whitespace, so parsing is unaffected.
            builder.append(line);
        }
        return builder.toString();
    }

}
