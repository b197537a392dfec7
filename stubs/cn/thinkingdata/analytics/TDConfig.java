// Stand-in for ThinkingData's TDConfig: keeps the context, app id, server URL and time zone.
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.TimeZone;

public class TDConfig {
    public final Context context;
    public final String appId;
    public final String serverUrl;
    public TimeZone timeZone = TimeZone.getDefault();

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(context, appId, serverUrl);
    }

    public void setDefaultTimeZone(TimeZone zone) {
        this.timeZone = zone;
    }
}
