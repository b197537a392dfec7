/*
 * Queries a content provider for one string column of the first row and stores it through setOaid
 * on the shared DeviceInfoHolder.deviceInfo. isAvailable compares a string read through
 * ReflectiveStringCaller with an expected value. When the query or its result fails, fetchId logs
 * the error and calls initDeviceId instead.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

/**
 * Reads the device id from a content provider.
 */
public final class ProviderChannelReader implements DeviceIdSource {
    public final Context context;

    public ProviderChannelReader(Context context) {
        this.context = context;
    }
    @Override
    public boolean isAvailable() {
        return ReflectiveStringCaller.reflectInvoke(
                StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", "")
        ).equals(StringFogHelper.decrypt("", ""));
    }

    @Override
    public void fetchId() {
        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        // With no context nothing is fetched, and deviceInfo is left untouched, not even by the
        // fallback.
        if (context != null) {
            Uri oaidUri = Uri.parse(StringFogHelper.decrypt("", ""));
            try (Cursor cursor = context.getContentResolver().query(oaidUri, null, null, null, null)) {
                // requireNonNull turns a null cursor into an exception that lands in the catch
                // below, and try-with-resources closes any cursor the query returns.
                Objects.requireNonNull(cursor).moveToFirst();
                String oaid = cursor.getString(cursor.getColumnIndex(StringFogHelper.decrypt("", "")));

                // A null or empty value counts as a failure, so the catch runs initDeviceId rather
                // than storing an empty id.
                if (oaid == null || oaid.isEmpty()) {
                    throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                }
                DeviceIdLog.log(StringFogHelper.decrypt("", "") + oaid);
                deviceIdentifier.setOaid(oaid);
            } catch (Exception e) {
                DeviceIdLog.log(e);
                deviceIdentifier.initDeviceId();
            }
        }
    }

}
