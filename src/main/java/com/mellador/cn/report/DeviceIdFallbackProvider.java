/*
 * A DeviceIdSource that always reports itself unavailable. Its fetchId does no external lookup and
 * has the shared DeviceIdentifier compute its own ID through initDeviceId.
 */
package com.mellador.cn.report;

public final class DeviceIdFallbackProvider implements DeviceIdSource {

    @Override
    public final boolean isAvailable() {
        return false;
    }

    @Override
    public final void fetchId() {
        DeviceIdentifier deviceInfo = DeviceInfoHolder.deviceInfo;
        new DeviceIdException(StringFogHelper.decrypt("", ""));
        deviceInfo.initDeviceId();
    }
}
