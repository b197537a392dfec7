/*
 * Gets an OAID from the Samsung device ID service. isAvailable checks that its package is
 * installed. fetchId binds to a fixed component through ServiceBinder with a lambda that converts
 * the binder to IDeviceIdService and returns getOAID.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import wonder.repeackage.com.samsung.android.deviceidservice.IDeviceIdService;

// 通过 Samsung DeviceIdService 获取 OAID
public final class SamsungIdFetcher implements DeviceIdSource{

    public final Context  context;


    public SamsungIdFetcher(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void fetchId() {
        if (context == null) {
            return;
        }

        // The intent has no action; the class name set below makes it explicit, which is enough to
        // bind.
        Intent intent = new Intent();
        String pkg = StringFogHelper.decrypt(
                "",
                "");
        String cls = pkg + StringFogHelper.decrypt(
                "",
                "");
        intent.setClassName(pkg, cls);

        ServiceBinder.bind(this.context, intent, binder -> {
            IDeviceIdService deviceIdService = IDeviceIdService.Stub.asInterface(binder);
            // A null interface is reported as a DeviceIdException rather than returned as an empty
            // ID.
            if (deviceIdService == null) {
                throw new DeviceIdException(
                        StringFogHelper.decrypt(
                                "",
                                ""));
            }
            return deviceIdService.getOAID();
        });
    }

    @Override
    public boolean isAvailable() {
        if (this.context == null) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which is logged and turned into
            // false.
            PackageInfo pi = this.context.getPackageManager().getPackageInfo(StringFogHelper.decrypt(
                    "",
                   ""), 0);
            return pi != null;
        } catch (Exception e) {
            DeviceIdLog.log(e);
            return false;
        }
    }
}
