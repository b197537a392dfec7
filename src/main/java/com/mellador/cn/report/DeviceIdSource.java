package com.mellador.cn.report;

public interface DeviceIdSource {
    /**
     * Attempts to fetch the device ID.
     */
    void fetchId();

    /**
     * Checks if this source is supported on the current device.
     * 
     * @return true if the source is supported, false otherwise.
     */
    boolean isAvailable();
}
