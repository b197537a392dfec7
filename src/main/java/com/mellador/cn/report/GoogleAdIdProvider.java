/*
 * Obtains an advertising ID by binding to a system service through ServiceBinder. isAvailable
 * checks for a named package. fetchId builds an intent aimed at that package and hands
 * ServiceBinder a function that turns the bound binder into the ID string. The result is handled
 * inside ServiceBinder, not here.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import wonder.repeackage.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService;

public final class GoogleAdIdProvider implements DeviceIdSource {
    public final Context context;

    public GoogleAdIdProvider(Context argContext) {
        this.context = argContext;
    }

    @Override
    public final void fetchId() {
        // A null context skips the bind entirely.
        if (context != null) {
            Intent intent = new Intent(StringFogHelper.decrypt("", ""));
            intent.setPackage(StringFogHelper.decrypt("", ""));

            ServiceBinder.bind(context, intent, binder -> {
                IAdvertisingIdService adIdService = IAdvertisingIdService.Stub.asInterface(binder);
                // The limit-ad-tracking flag is only logged; the ID is returned either way, unlike
                // the OAID provider, which throws in that case.
                if (adIdService.isLimitAdTrackingEnabled(true)) {
                    DeviceIdLog.log(StringFogHelper.decrypt("", ""));
                }
                return adIdService.getId();
            });
        }
    }

    @Override
    public final boolean isAvailable() {
        if (context == null) {
            return false;
        }
        try {
            // A missing package throws NameNotFoundException, which is logged and turns into false
            // below.
            PackageInfo info = context.getPackageManager().getPackageInfo(StringFogHelper.decrypt("", ""), 0);
            return info != null;
        } catch (Exception e) {
            DeviceIdLog.log(e);
        }
        return false;
    }
}
