/*
 * Builds and caches a device identifier in the shared instance held by DeviceInfoHolder. setOaid
 * takes an OAID and also uses it as the device ID when none is set. On an empty OAID, or when
 * initDeviceId is called directly, the ID comes from the first non-empty of: a MediaDrm property,
 * the Android ID, a value stored in system settings, an external file or shared preferences, and
 * finally a fresh random UUID that is written back to those stores. The IMEI, MAC and serial
 * helpers catch lookup failures instead of letting them propagate.
 */
package com.mellador.cn.report;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mellador.cn.common.sdk.WonderApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public final class DeviceIdentifier {

    /**
     * Context for settings, files and preferences. When it is null and the MediaDrm step fails,
     * initDeviceId skips the Android ID and stored-ID steps and ends with a random UUID that is
     * not saved anywhere.
     */
    public WonderApplication application;

    /**
     * Once non-empty it is kept: initDeviceId returns at once and setOaid leaves it alone.
     */
    public String deviceId;

    /**
     * Last non-empty OAID passed to setOaid; empty or null input never overwrites it.
     */
    public String oaid;

    /**
     * 设备id oaid获取
     */
    public static String getDeviceId() {
        // Reads the shared instance rather than this object and maps null to an empty string, so
        // callers never get null.
        String deviceId = DeviceInfoHolder.deviceInfo.deviceId;
        return deviceId == null ? "" : deviceId;
    }

    public static String getOaid() {
        String oaid = DeviceInfoHolder.deviceInfo.oaid;
        return oaid == null ? "" : oaid;
    }

    /**
     * Example: with deviceId still empty, setOaid("abc") sets both deviceId and oaid to "abc"; a
     * later setOaid("xyz") changes only oaid. Null or empty input goes to the else branch instead.
     */
    public final void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = oaid;
            }

            this.oaid = oaid;
            DeviceIdLog.log(StringFogHelper.decrypt("","") + this.deviceId);
        } else {
            new DeviceIdException(StringFogHelper.decrypt("",""));
            // Falls back to the local chain, which does nothing if deviceId is already set.
            this.initDeviceId();
        }
    }

    /**
     * Returns empty on Android 10 (Q) and later, on a null context, or when a decrypted permission
     * is not granted. Otherwise it prefers the IMEI and uses the MEID when the IMEI is empty.
     */
    public static String getImei(Context context) {
        String retStr = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DeviceIdLog.log(StringFogHelper.decrypt("",""));
            return "";
        } else if (context == null) {
            return "";
        } else if (context.checkSelfPermission(StringFogHelper.decrypt("","")) != PackageManager.PERMISSION_GRANTED) {
            DeviceIdLog.log(StringFogHelper.decrypt("",""));
            return "";
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringFogHelper.decrypt("",""));
                String imei = telephonyManager.getImei();
                retStr = TextUtils.isEmpty(imei) ? telephonyManager.getMeid() : imei;
            } catch (Exception e) {
                DeviceIdLog.log(e);
            } catch (Error e) {
                DeviceIdLog.log(e);
            }
            return retStr;
        }
    }


    /**
     * Scans network interfaces for the first whose name equals one of two decrypted names and
     * formats its hardware address byte by byte. When that yields nothing, it falls back to
     * getMacAddress.
     */
    public static String getInterfaceMacAddress(Context context) {
        Log.d(StringFogHelper.decrypt("","") , StringFogHelper.decrypt("",""));
        String retStr = "";
        if (context == null) {
            return "";
        }

        String address = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (!StringFogHelper.decrypt("","").equals(networkInterface.getName())
                        && !StringFogHelper.decrypt("","").equals(networkInterface.getName())) {
                    // Interfaces matching neither name are skipped.
                    continue;
                }
                // 只取第一个匹配的网卡
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                if (hardwareAddress != null && hardwareAddress.length != 0) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        builder.append(String.format(StringFogHelper.decrypt("",""), b));
                    }
                    // 去掉末尾的分隔符
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    address = builder.toString().toLowerCase(Locale.getDefault());
                }
                // The loop stops at the first matching interface even when its hardware address is
                // null or empty, which leaves address null for the fallback.
                break;
            }
        } catch (Throwable e) {
            // 读取失败时改用 WifiManager
        }

        if (TextUtils.isEmpty(address)) {
            address = getMacAddress(context);
        }

        // retStr is empty here, so the result is either a non-empty address or an empty string,
        // never null.
        return !TextUtils.isEmpty(address) ? address : retStr;
    }

    /**
     * A null context gives empty. The secure setting is used only when it is non-null and differs
     * from one decrypted value, which is rejected.
     */
    public static String getAndroidId(Context context) {
        String retStr = "";
        if (context == null) {
            return "";
        } else {
            String androidId;
            if ((androidId = Settings.Secure.getString(context.getContentResolver(), StringFogHelper.decrypt("","") )) != null && !StringFogHelper.decrypt("","").equals(androidId)) {
                retStr = androidId;
            }

            return retStr;
        }
    }

    /**
     * Returns null on Android 11 (R) and later, when the application is null or lacks a decrypted
     * permission, or when external storage is not in a decrypted state. Otherwise it returns a
     * decrypted file name in the external storage root. initDeviceId treats null as having no file
     * store.
     */
    public static File getIdFile(WonderApplication application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null;
        } else if (application == null || application.checkSelfPermission(StringFogHelper.decrypt("","")) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else if (!StringFogHelper.decrypt("","").equals(Environment.getExternalStorageState())) {
            return null;
        } else {
            File externalDir = Environment.getExternalStorageDirectory();
            return new File(externalDir, StringFogHelper.decrypt("",""));
        }
    }

    /**
     * Reads the Wi-Fi MAC only when the WifiManager is non-null and hasPermission reports a
     * decrypted permission. Any thrown failure returns empty.
     */
    public static String getMacAddress(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(StringFogHelper.decrypt("","") );
            if (hasPermission(context, StringFogHelper.decrypt("","")) && wifiManager != null) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable e) {
            // 获取失败时返回空字符串
        }
        return "";
    }

    /**
     * On Android 8 (O) and later, it reads the serial by reflection on a decrypted class and
     * method, invoked with no arguments, and a failed lookup keeps the empty string. Earlier
     * versions read Build.SERIAL directly.
     */
    public static String getSerial() {
        String serial;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serial = "";
            try {
                Class<?> aClass = Class.forName(StringFogHelper.decrypt("",""));
                Method method = aClass.getMethod(StringFogHelper.decrypt("",""), (Class<?>[]) null);
                serial = (String) method.invoke(aClass, (Object[]) null);
            } catch (Exception e) {
                // 获取失败时保持空字符串
            }
        } else {
            serial = Build.SERIAL;
        }
        return serial;
    }

    /**
     * Invokes a decrypted method of a decrypted class on the context by reflection, passing the
     * permission name. Only a PERMISSION_GRANTED result counts as granted. Any failure, including
     * a wrong class or a non-Integer result, returns false.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean granted = false;
        if (context == null) {
            return false;
        } else {
            try {
                Class<?> aClass = Class.forName(StringFogHelper.decrypt("","") );
                Method method = aClass.getMethod(StringFogHelper.decrypt("",""), String.class);
                int result = (Integer) method.invoke(context, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {// 表示 授权给予
                    granted = true;
                }
            } catch (Throwable e) {
                // 反射失败视为未授权
            }
            return granted;
        }
    }

    /**
     * 通过媒体方式获取对装置唯一id
     */
    public final void initDeviceId() {
        String id = "";
        // An existing ID is never replaced; everything below runs only while deviceId is empty.
        if (!TextUtils.isEmpty(this.deviceId)) {
            return;
        }

        String drmId;
        // Any exception or error from creating MediaDrm or reading the property leaves drmId
        // empty, so the chain moves on to the Android ID.
        try {
            UUID wvUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
            byte[] propertyBytes = new MediaDrm(wvUuid).getPropertyByteArray(StringFogHelper.decrypt("",""));
            if (propertyBytes != null) {
                StringBuilder builder = new StringBuilder();
                for (byte b : propertyBytes) {
                    builder.append(String.format(StringFogHelper.decrypt("",""), b));
                }
                drmId = builder.toString();
            } else {
                drmId = "";
            }
        } catch (Exception e) {
            DeviceIdLog.log(e);
            drmId = "";
        } catch (Error e) {
            DeviceIdLog.log(e);
            drmId = "";
        }

        // A non-empty MediaDrm ID wins and is returned without being saved to any store.
        if (!TextUtils.isEmpty(drmId)) {
            this.deviceId = drmId;
            DeviceIdLog.log(StringFogHelper.decrypt("","") + this.deviceId);
            return;
        }

        // The Android ID is the second choice and is likewise returned without being saved.
        String androidId = getAndroidId(this.application);
        if (!TextUtils.isEmpty(androidId)) {
            this.deviceId = androidId;
            DeviceIdLog.log(StringFogHelper.decrypt("","") + this.deviceId);
            return;
        }

        WonderApplication app = this.application;
        String storedId;
        if (app == null) {
            storedId = "";
        } else {
            // Stored IDs are tried in order: system settings, then the external file, then shared
            // preferences. The first non-empty value is used.
            storedId = Settings.System.getString(app.getContentResolver(), StringFogHelper.decrypt("",""));
            DeviceIdLog.log(StringFogHelper.decrypt("","") + storedId);
        }

        if (TextUtils.isEmpty(storedId)) {
            if (app == null) {
                storedId = "";
            } else {
                File idFile = getIdFile(app);
                if (idFile != null) {
                    storedId = "";
                    try (BufferedReader reader = new BufferedReader(new FileReader(idFile))) {
                        // Only the first line of the file is taken. readLine gives null for an
                        // empty file, and the later isEmpty check treats that as missing.
                        storedId = reader.readLine();
                    } catch (Exception e) {
                        DeviceIdLog.log(e);
                    }
                } else {
                    storedId = "";
                }
                DeviceIdLog.log(StringFogHelper.decrypt("","") + storedId);
            }
        }

        if (TextUtils.isEmpty(storedId)) {
            if (app != null) {
                id = app.getSharedPreferences(StringFogHelper.decrypt("",""), Context.MODE_PRIVATE)
                        .getString(StringFogHelper.decrypt("", ""), "");
                DeviceIdLog.log(StringFogHelper.decrypt("","") + id);
            }
        } else {
            // A value from settings or the file means shared preferences are never read.
            id = storedId;
        }

        // Only a newly generated UUID is written back: to shared preferences, to system settings
        // when canWrite allows, and to the external file when getIdFile returns one. A value found
        // in one store is not copied to the others.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            DeviceIdLog.log(StringFogHelper.decrypt("","") + id);
            if (app != null) {
                app.getSharedPreferences(StringFogHelper.decrypt("",""), Context.MODE_PRIVATE).edit()
                        .putString(StringFogHelper.decrypt("",""), id).apply();
                DeviceIdLog.log(StringFogHelper.decrypt("","") + id);
            }

            if (app != null) {
                // canWrite reflects whether the user has granted permission to write system
                // settings; without it only a log entry is made.
                if (Settings.System.canWrite(app)) {
                    try {
                        Settings.System.putString(app.getContentResolver(), StringFogHelper.decrypt("",""), id);
                        DeviceIdLog.log(StringFogHelper.decrypt("","") + id);
                    } catch (Exception e) {
                        DeviceIdLog.log(e);
                    }
                } else {
                    DeviceIdLog.log(StringFogHelper.decrypt("",""));
                }
            }

            if (app != null) {
                File idFile = getIdFile(app);
                if (idFile == null) {
                    DeviceIdLog.log(StringFogHelper.decrypt("",""));
                } else {
                    try (BufferedWriter writer = new BufferedWriter(new FileWriter(idFile))) {
                        if (!idFile.exists()) {
                            idFile.createNewFile();
                        }
                        writer.write(id);
                        writer.flush();
                        DeviceIdLog.log(StringFogHelper.decrypt("","") + id);
                    } catch (Exception e) {
                        DeviceIdLog.log(e);
                    }
                }
            }
        }

        // Here id is either a stored value or the new UUID. With a null application, the UUID
        // lasts only for this object.
        this.deviceId = id;
        DeviceIdLog.log(StringFogHelper.decrypt("","") + this.deviceId);
    }


}
