/*
 * Unchecked exception raised by device-ID sources, built either from a message or around another
 * exception.
 */
package com.mellador.cn.report;

public final class DeviceIdException extends RuntimeException {
    public DeviceIdException(String message) {
        super(message);
    }

    public DeviceIdException(Exception cause) {
        super(cause);
    }
}
