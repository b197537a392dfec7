/*
 * Maps each EventType constant's ordinal to a fixed case number from 1 to 5, in the form a switch
 * over EventType uses. Ordinals not listed stay 0.
 */
package com.mellador.cn.report;

import com.mellador.cn.common.bean.EventType;

public abstract class EventTypeSwitchMap {

    public static final int[] $SwitchMap$com$wonder$cn$common$bean$EventType;

    static {
        int[] map = new int[EventType.values().length];
        // Each entry is guarded against NoSuchFieldError. A constant missing from EventType at run
        // time then leaves its slot at 0 instead of failing class initialisation.
        try {
            map[EventType.userInfo.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[EventType.userAction.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[EventType.adAction.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[EventType.inAppPay.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[EventType.userOption.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$wonder$cn$common$bean$EventType = map;
    }
}
