/*
 * Reads an OAID from a system ContentProvider on Android Q and later and stores it in the shared
 * DeviceIdentifier from DeviceInfoHolder. fetchId acquires a provider client, calls a named
 * method, and reads a result code and an ID from the returned Bundle. On success it calls setOaid.
 * When the SDK is too old, no provider is found, or any step inside the try throws, it calls
 * initDeviceId instead.
 */
package com.mellador.cn.report;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

// 通过系统 ContentProvider 获取设备 ID（Android Q 及以上）
public final class ProviderOaidFetcher implements DeviceIdSource{
    public final Context context;


    public ProviderOaidFetcher(Context ctx) {
        this.context = ctx;
    }

    @Override
    public boolean isAvailable() {
        // Q is API level 29, the lowest level this provider path runs on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @Override
    public void fetchId() {

        if (context==null){
            return;
        }

        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        if (!isAvailable()) {
            String msg = StringFogHelper.decrypt(
                    "",
                   "");
            DeviceIdLog.log(msg);
            new DeviceIdException(msg);
            deviceIdentifier.initDeviceId();
            return;
        }

        try {
            Uri authority = Uri.parse(
                    StringFogHelper.decrypt(
                            "",
                            ""));

            ContentResolver cr = context.getContentResolver();
            // A null client means no provider matched the authority; that case falls back to
            // initDeviceId without raising an exception.
            ContentProviderClient provider = cr.acquireContentProviderClient(authority);

            if (provider == null) {
                deviceIdentifier.initDeviceId();
                return;
            }

            String method = StringFogHelper.decrypt(
                    "",
                    "");
            Bundle bundle;
            // The finally block releases the client even when call throws; that exception then
            // reaches the outer catch.
            try {
                bundle = provider.call(method, null, null);
            } finally {
                provider.close();
            }

            if (bundle == null) {
                throw new DeviceIdException(StringFogHelper.decrypt(
                        "",
                        ""));
            }

            // A missing code defaults to -1, so only an explicit 0 counts as success.
            int result = bundle.getInt(StringFogHelper.decrypt(
                    "",
                    ""), -1);
            String id = null;

            if (result == 0) {
                id = bundle.getString(StringFogHelper.decrypt(
                        "",
                        ""));
            }

            // A non-zero code and a missing or empty ID both end here. The message appends a
            // bundle string, which shows as "null" when that key is absent.
            if (id == null || id.isEmpty()) {
                String msg = StringFogHelper.decrypt(
                        "",
                        "") +
                        bundle.getString(StringFogHelper.decrypt(
                                "",
                                ""));
                throw new DeviceIdException(msg);
            }

            String successMsg = StringFogHelper.decrypt(
                    "",
                    "") + id;
            DeviceIdLog.log(successMsg);

            deviceIdentifier.setOaid(id);
        } catch (Exception e) {
            DeviceIdLog.log(e);
            deviceIdentifier.initDeviceId();
        }
    }
}
