// Stand-in for ThinkingData's TDAnalytics: a small working replacement. It keeps the config, account, distinct id
// and super properties, and POSTs each event and user-property change as one JSON object to the configured server URL:
// {"app_id", "type" ("track" | "user_set" | "user_set_once" | "user_add" | "user_append" | "user_uniq_append"),
//  "event" (track only), "account_id" (once logged in), "distinct_id", "time" (ms), "time_zone", "properties"}.
// Tracked events carry the super properties merged under their own properties.
package cn.thinkingdata.analytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TDAnalytics {
    private static final String TAG = "TDAnalytics";
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private static TDConfig config;
    private static String accountId;
    private static String distinctId;
    private static JSONObject superProperties = new JSONObject();
    private static boolean logEnabled;
    private static int autoTrackTypes;
    private static long timeOffset;

    public static void init(TDConfig cfg) {
        config = cfg;
        if (distinctId == null) distinctId = UUID.randomUUID().toString();
    }

    public static void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void enableAutoTrack(int types) {
        // The types are only stored, so nothing is tracked automatically, whereas the library
        // records app start and end events by itself.
        autoTrackTypes = types;
    }

    public static void calibrateTime(long timestamp) {
        timeOffset = timestamp - System.currentTimeMillis();
    }

    public static void login(String account) {
        accountId = account;
    }

    public static void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public static void track(String eventName) {
        track(eventName, null);
    }

    public static void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        try {
            copy(superProperties, merged);
            copy(properties, merged);
        } catch (JSONException e) {
            Log.e(TAG, "track", e);
        }
        send("track", eventName, merged);
    }

    public static void userSet(JSONObject properties) {
        send("user_set", null, properties);
    }

    public static void userSetOnce(JSONObject properties) {
        send("user_set_once", null, properties);
    }

    public static void userAdd(JSONObject properties) {
        send("user_add", null, properties);
    }

    public static void userAppend(JSONObject properties) {
        send("user_append", null, properties);
    }

    public static void userUniqAppend(JSONObject properties) {
        send("user_uniq_append", null, properties);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static void send(String type, String eventName, JSONObject properties) {
        final TDConfig cfg = config;
        if (cfg == null) return;
        final JSONObject body = new JSONObject();
        try {
            body.put("app_id", cfg.appId);
            body.put("type", type);
            body.put("event", eventName);
            body.put("account_id", accountId);
            body.put("distinct_id", distinctId);
            body.put("time", System.currentTimeMillis() + timeOffset);
            body.put("time_zone", cfg.timeZone.getID());
            body.put("properties", properties == null ? new JSONObject() : properties);
        } catch (JSONException e) {
            Log.e(TAG, "send", e);
            return;
        }
        // Each event is posted at once on one background thread and dropped if the post fails. The
        // library instead keeps events on the device and sends them in batches.
        sender.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(cfg.serverUrl).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                conn.disconnect();
                if (logEnabled) Log.d(TAG, code + " " + body);
            } catch (Exception e) {
                if (logEnabled) Log.e(TAG, "send failed: " + body, e);
            }
        });
    }
}
