/*
 * Holds the process-wide DeviceIdentifier that the static getters and the fallback provider read
 * and update.
 */
package com.mellador.cn.report;

public abstract class DeviceInfoHolder {

    public static final DeviceIdentifier deviceInfo = new DeviceIdentifier();
}
