/*
 * Looks up an OAID in two stages and stores it on the shared DeviceIdentifier. It first reads a
 * global system setting; a non-empty value is stored and the method ends. Otherwise it binds
 * through ServiceBinder to a service in the package recorded in pkgName. isAvailable records that
 * package name by trying candidate packages in turn. If no package name is known and isAvailable
 * finds none installed, the identifier falls back to initDeviceId.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import wonder.repeackage.com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

public final class OaidProvider implements DeviceIdSource {
    public final Context context;

    /**
     * Written as a side effect of isAvailable and read by fetchId to target the service intent.
     */
    public String pkgName;

    public OaidProvider(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final void fetchId() {
        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        if (context != null) {
            try {
                // Exceptions from reading the setting are logged, and the lookup continues with
                // the service path.
                String string = Settings.Global.getString(context.getContentResolver(), StringFogHelper.decrypt("", ""));
                if (!TextUtils.isEmpty(string)) {
                    DeviceIdLog.log(StringFogHelper.decrypt("", "") + string);
                    deviceIdentifier.setOaid(string);
                    return;
                }
            } catch (Exception e) {
                DeviceIdLog.log(e);
            }

            // isAvailable is called only when pkgName is still empty, so a name cached by an
            // earlier check is reused without a new package scan.
            if (TextUtils.isEmpty(pkgName) && !isAvailable()) {
                new DeviceIdException(StringFogHelper.decrypt("", ""));
                // Fallback when no service package can be used; nothing is bound afterwards.
                deviceIdentifier.initDeviceId();
                return;
            }

            Intent intent = new Intent(StringFogHelper.decrypt("", ""));
            intent.setPackage(this.pkgName);
            ServiceBinder.bind(context, intent, binder -> {
                OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(binder);
                // Limited tracking is treated as a failure here, so no OAID is returned in that
                // case.
                if (service.isOaidTrackLimited()) {
                    throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                }
                return service.getOaid();
            });
        }
    }

    @Override
    public final boolean isAvailable() {
        // Stays false unless one of the candidate packages is found installed. Exceptions from
        // PackageManager are logged and also leave it false.
        boolean available = false;
        if (this.context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();

            // Try the known OAID service packages in turn
            if (isInstalled(pm, StringFogHelper.decrypt("", ""))) {
                // The first installed candidate wins. The later ones are not checked once a match
                // is found.
                this.pkgName = StringFogHelper.decrypt("", "");
            } else if (isInstalled(pm, StringFogHelper.decrypt("", ""))) {
                this.pkgName = StringFogHelper.decrypt("", "");
            } else if (!isInstalled(pm, this.pkgName = StringFogHelper.decrypt("", ""))) {
                return available;
            }
            available = true;
        } catch (Exception e) {
            DeviceIdLog.log(e);
        }
        return available;
    }

    // getPackageInfo throws for a package that is not installed
    private static boolean isInstalled(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
