/*
 * slotTag reads the slot's AdType and returns AdManager's description of that type. Adapter log
 * tags therefore match AdManager's own event names.
 */
package com.mellador.unionsdk.platform;

import com.mellador.cn.report.AdManager;

/**
 * The log name of an ad slot type, as the main version's AdManager describes the same ad type.
 */
public class AdPlatformHelper {

    public static String slotTag(AdPlatformRouter.AdSlotType type) {
        return AdManager.INSTANCE.describeEventType(type.adType);
    }
}
