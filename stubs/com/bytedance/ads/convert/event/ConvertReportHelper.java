// Stand-in for the conversion SDK's ConvertReportHelper: keeps the events it is given.
package com.bytedance.ads.convert.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConvertReportHelper {
    /** Each event as "register <method> <success>". */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Only recorded here, whereas the SDK reports the event.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }
}
