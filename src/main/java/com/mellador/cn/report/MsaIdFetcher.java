/*
 * Gets an OAID from an MSA service in two steps inside fetchId. First it starts the service with
 * this app's package name and a boolean flag in the extras. Then it binds through ServiceBinder
 * with a lambda reader that converts the binder to MsaIdInterface, checks isSupported and returns
 * getOAID. isAvailable reports whether the service package is installed.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import wonder.repeackage.com.bun.lib.MsaIdInterface;

// 通过 MSA 服务获取 OAID
public final class MsaIdFetcher implements DeviceIdSource{

    public final Context  context;


    public MsaIdFetcher(Context ctx) {
        // Unlike HeytapIdFetcher, this keeps whatever context it is given; fetchId and isAvailable
        // return early when it is null.
        this.context = ctx;
    }

    @Override
    public void fetchId() {
        if (context == null) {
            return;
        }

        String pkg = StringFogHelper.decrypt(
                "",
                "");

        // 启动服务，附带本应用包名
        try {
            Intent service = new Intent(StringFogHelper.decrypt(
                    "",
                    ""));
            service.setClassName(pkg,pkg + StringFogHelper.decrypt(
                    "",
                    ""));
            service.putExtra(
                    StringFogHelper.decrypt("",
                            ""),
                    this.context.getPackageName()
            );
            service.putExtra(StringFogHelper.decrypt("",
                    ""), true);
            this.context.startService(service);
        } catch (Exception e) {
            // A failed start is only logged, so the bind attempt below still runs.
            DeviceIdLog.log(e);
        }

        // 绑定获取 OAID
        Intent intent = new Intent(StringFogHelper.decrypt(
                "",
                ""));
        intent.setClassName(pkg,pkg + StringFogHelper.decrypt(
                "",
                ""));
        intent.putExtra(StringFogHelper.decrypt("",
                ""), this.context.getPackageName());

        // The lambda is the BinderIdReader; both DeviceIdExceptions it throws leave readId and go
        // back to ServiceBinder.
        ServiceBinder.bind(this.context, intent, binder -> {
            MsaIdInterface msa = MsaIdInterface.Stub.asInterface(binder);
            if (msa == null) {
                throw new DeviceIdException(
                        StringFogHelper.decrypt(
                                "",
                                ""));
            }
            // A service that reports no support counts as a failure rather than returning an empty
            // ID.
            if (!msa.isSupported()) {
                throw new DeviceIdException(
                        StringFogHelper.decrypt(
                                "",
                                ""));
            }
            return msa.getOAID();
        });
    }



    @Override
    public boolean isAvailable() {
        if (context==null){
            return false;
        }
        try {
            // Same installed-package check as the other fetchers: a NameNotFoundException or any
            // other error is logged and reported as false.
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
