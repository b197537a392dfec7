/*
 * Implements DeviceIdSource for devices that have one specific package installed, whose name is
 * decrypted at run time by StringFogHelper like every other name here. isAvailable checks that the
 * package exists. fetchId binds through ServiceBinder to a service inside that package and reads
 * the OAID over IDidAidlInterface. A null context makes isAvailable return false and fetchId do
 * nothing.
 */
package com.mellador.cn.report;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import wonder.repeackage.com.asus.msa.SupplementaryDID.IDidAidlInterface;

public final class AsusOaidProvider implements DeviceIdSource {

    public final Context context;

    public AsusOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isAvailable() {
        if (context == null) {
            return false;
        } else {
            try {
                // getPackageInfo throws when the package is missing, so the catch logs it and the
                // method falls through to false instead of propagating.
                if (context.getPackageManager().getPackageInfo(StringFogHelper.decrypt("","") , 0) != null) {
                    return true;
                }
            } catch (Exception e) {
                DeviceIdLog.log(e);
            }

            return false;
        }
    }

    @Override
    public final void fetchId() {
        if (context != null) {
            Intent intent = new Intent(StringFogHelper.decrypt("",""));
            String packageName = StringFogHelper.decrypt("","");
            // The service class name is the package name plus a decrypted suffix, so the component
            // is addressed explicitly inside that package.
            intent.setComponent(new ComponentName(packageName, packageName + StringFogHelper.decrypt("","")));
            ServiceBinder.bind(context, intent, binder -> {
                IDidAidlInterface didInterface;
                // A null stub, or a service reporting no support, ends in DeviceIdException
                // instead of a returned OAID.
                if ((didInterface = IDidAidlInterface.Stub.asInterface(binder)) == null) {
                    throw new DeviceIdException(StringFogHelper.decrypt("",""));
                } else if (!didInterface.isSupport()) {
                    throw new DeviceIdException(StringFogHelper.decrypt("",""));
                } else {
                    return didInterface.getOAID();
                }
            });
        }
    }
}
