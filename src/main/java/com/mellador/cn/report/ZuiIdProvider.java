/*
 * Reads an OAID from a device-ID service that is bound by explicit package and class name through
 * ServiceBinder. isAvailable checks that the service's package is installed. fetchId supplies
 * ServiceBinder with a function that converts the binder into the OAID. That function throws
 * DeviceIdException when no interface is obtained or when the service reports no support.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import wonder.repeackage.com.zui.deviceidservice.IDeviceidInterface;

public final class ZuiIdProvider implements DeviceIdSource {
    public final Context context;

    public ZuiIdProvider(Context argContext) {
        this.context = argContext;
    }

    @Override
    public final void fetchId() {
        if (context != null) {
            Intent intent = new Intent();
            // An explicit component targets one specific service class instead of resolving by
            // action.
            intent.setClassName(StringFogHelper.decrypt("", ""),
                               StringFogHelper.decrypt("", ""));

            ServiceBinder.bind(context, intent, binder -> {
                IDeviceidInterface deviceIdInterface = IDeviceidInterface.Stub.asInterface(binder);
                // A null interface is turned into a DeviceIdException before any call on it.
                if (deviceIdInterface == null) {
                    throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                }
                // The service reports whether an OAID is supported; when it is not, the lookup
                // fails instead of returning a value.
                if (!deviceIdInterface.isSupport()) {
                    throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                }
                return deviceIdInterface.getOAID();
            });
        }
    }

    @Override
    public final boolean isAvailable() {
        if (context == null) {
            return false;
        }
        try {
            // A missing package throws, and that exception is logged and becomes false.
            PackageInfo info = context.getPackageManager().getPackageInfo(StringFogHelper.decrypt("", ""), 0);
            return info != null;
        } catch (Exception e) {
            DeviceIdLog.log(e);
        }
        return false;
    }
}
