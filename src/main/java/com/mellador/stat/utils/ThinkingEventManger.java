/*
 * Filters event names before tracking: when isIgnoreEvent is true, any name in event_list is
 * refused, and otherwise every name passes.
 */
package com.mellador.stat.utils;

import java.util.Arrays;
import java.util.List;

public class ThinkingEventManger {

    /**
     * Public and mutable, so callers switch filtering on or off at run time; it starts false,
     * which lets every event through.
     */
    public static boolean isIgnoreEvent = false;

    /**
     * Arrays.asList gives a fixed-size list, so entries can be replaced but not added or removed;
     * the public reference itself can also be swapped.
     */
    public static List<String> event_list = Arrays.asList(
            "ad_fill", "ad_impression_done", "ad_click", "ad_request", "ad_request_all",
            "Sign", "ad_bidding_price", "ad_bidding_request", "ad_bidding_time", "ad_click_request_time",
            "ad_fail", "ad_impression_fail", "ad_impression_price", "ad_show_time", "ad_time",
            "antiaddiction_click", "antiaddiction_show", "base_game_start", "base_install",
            "base_permission", "base_privacy", "base_privacy_click", "btn", "minors_click",
            "minors_show", "mtg_ad_click", "mtg_ad_error", "mtg_ad_fill", "mtg_ad_impression",
            "mtg_ad_request", "mtg_ad_show", "realname_api", "realname_click", "realname_info_click",
            "realname_info_close", "realname_info_show", "realname_json", "realname_show",
            "realname_verify_fail", "ta_app_end", "tsa_ad_cache_expired", "tsa_ad_click",
            "tsa_ad_error", "tsa_ad_expose", "tsa_ad_fill", "tsa_ad_impression", "tsa_ad_request",
            "tsa_ad_reward_done", "tsa_ad_show", "umeng_init", "union_ad_click", "union_ad_error",
            "union_ad_fill", "union_ad_impression", "union_ad_request", "union_ad_request_frequently",
            "union_ad_reward_done", "union_ad_show");



    public static boolean isCanUpload(String eventKey) {
        // contains matches by equals, so case counts: with filtering on, "Sign" returns false
        // while "sign" returns true.
        if(isIgnoreEvent && event_list.contains(eventKey)){
            Log.e("eventKey: " + eventKey + " 事件已被忽略");
            return false;
        }
        return true;
    }

}
