package com.mellador.cn.report;

public final class DeviceIdException extends RuntimeException {
    public DeviceIdException(String str) {
        super(str);
    }

    public DeviceIdException(Exception exc) {
        super(exc);
    }
}
