/*
 * Reads an OAID from a content provider and stores it on the shared DeviceIdentifier. isAvailable
 * reports whether the provider authority resolves on this device. fetchId queries that provider,
 * reads one named column from the first row and saves the value. Any failure in the query falls
 * back to DeviceIdentifier.initDeviceId, including a null cursor, an empty result or an empty
 * value.
 */
package com.mellador.cn.report;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

public final class ContentProviderIdProvider implements DeviceIdSource {
    public final Context context;

    public ContentProviderIdProvider(Context argContext) {
        this.context = argContext;
    }

    @Override
    public final void fetchId() {
        // Process-wide identifier object that the other device-ID sources also write to.
        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        // A null context does nothing: no OAID is set and the fallback is not run.
        if (context != null) {
            Uri uri = Uri.parse(StringFogHelper.decrypt("", ""));
            try {
                ContentResolver contentResolver = context.getContentResolver();
                String[] selectionArgs = {StringFogHelper.decrypt("", "")};
                // try-with-resources closes the cursor. A null cursor from query becomes a
                // NullPointerException here and reaches the fallback below.
                try (Cursor cursor = contentResolver.query(uri, null, null, selectionArgs, null)) {
                    Objects.requireNonNull(cursor);
                    // The result of moveToFirst is ignored. On an empty cursor, getString throws,
                    // and that exception is caught below.
                    cursor.moveToFirst();
                    String oaid = cursor.getString(cursor.getColumnIndex(StringFogHelper.decrypt("", "")));
                    // An empty value counts as a failure, so the fallback runs instead of storing
                    // an empty ID.
                    if (oaid == null || oaid.isEmpty()) {
                        throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                    }
                    DeviceIdLog.log(StringFogHelper.decrypt("", "") + oaid);
                    deviceIdentifier.setOaid(oaid);
                }
            } catch (Exception e) {
                DeviceIdLog.log(e);
                deviceIdentifier.initDeviceId();
            }
        }
    }

    @Override
    public final boolean isAvailable() {
        if (context == null) {
            return false;
        }
        try {
            ProviderInfo provider = context.getPackageManager().resolveContentProvider(StringFogHelper.decrypt("", ""), 0);
            return provider != null;
        } catch (Exception e) {
            DeviceIdLog.log(e);
        }
        return false;
    }
}
