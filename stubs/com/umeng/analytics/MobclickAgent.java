// Stand-in for Umeng's MobclickAgent: keeps the page mode and the events it is given.
package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static PageMode pageMode;
    /** Each event as { eventId, params }. */
    public static final List<Object[]> events = new CopyOnWriteArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        // Only records the event here; Umeng reports it to its analytics service.
        events.add(new Object[]{eventId, params});
    }
}
