/*
 * Fetches a device ID from the Heytap OpenID service. isAvailable checks that a package is
 * installed. fetchId binds to a fixed service component through ServiceBinder, passing an adapter
 * that wraps getOpenId. getOpenId builds a hex digest of the app's first signing certificate,
 * caches it in signatureHash, and sends it with the package name to the remote getSerID call.
 */
package com.mellador.cn.report;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.RemoteException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import wonder.repeackage.com.heytap.openid.IOpenID;

// 通过 Heytap OpenID 服务获取设备 ID
public final class HeytapIdFetcher implements DeviceIdSource{
    public final Context  context;
    public String signatureHash;

    public HeytapIdFetcher(Context ctx) {
        // Keeps only an application context, so the fetcher never holds on to an Activity; a null
        // ctx fails here with NullPointerException.
        if (ctx instanceof Application) this.context = ctx;
        else this.context = ctx.getApplicationContext();
    }

    @Override
    public boolean isAvailable() {
        if (context == null) return false;
        try {
            // Flag 0 asks only for basic package info; a missing package throws
            // NameNotFoundException, which the catch turns into false.
            PackageInfo pkg = context.getPackageManager().getPackageInfo(StringFogHelper.decrypt(
                    "",
                   ""), 0);
            return pkg != null;
        } catch (Exception e) {
            DeviceIdLog.log(e);
            return false;
        }
    }

    @Override
    public void fetchId() {

        if (context==null){
            return;
        }

        Intent intent = new Intent(StringFogHelper.decrypt(
                "",
               ""));
        String pkg = StringFogHelper.decrypt(
                "",
                "");
        String cls = pkg + StringFogHelper.decrypt(
                "",
                "");
        intent.setComponent(new ComponentName(pkg, cls));

        // fetchId returns nothing itself; the ID comes only from getOpenId, which the adapter
        // handed to ServiceBinder wraps.
        ServiceBinder.bind(context, intent, new BinderIdReaderAdapter(this));
    }

    public String getOpenId(IBinder service)
            throws PackageManager.NameNotFoundException, RemoteException,
            NoSuchAlgorithmException {
        String pkgName = context.getPackageName();
        // The digest is computed only on the first call; later calls reuse the cached
        // signatureHash and take the shorter path below.
        if (signatureHash == null) {
            Signature[] signature = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; an empty signatures array would throw
            // ArrayIndexOutOfBoundsException.
            byte[] certificate = signature[0].toByteArray();
            MessageDigest msgDigest = MessageDigest.getInstance(StringFogHelper.decrypt(
                    "",
                   ""));
            byte[] digest = msgDigest.digest(certificate);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 0x100 forces three hex digits, so substring(1,3) keeps exactly two,
                // including a leading zero. For example, byte 0x0A becomes 0x10A, which gives
                // "10a" and then "0a".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            this.signatureHash = sb.toString();
            // asInterface turns the raw binder into an IOpenID proxy; a null result becomes a
            // DeviceIdException instead of a call on null.
            IOpenID openID = IOpenID.Stub.asInterface(service);
            if (openID == null) {
                throw new DeviceIdException(StringFogHelper.decrypt(
                        "",
                       ""));
            }
            return openID.getSerID(pkgName, signatureHash, StringFogHelper.decrypt(
                    "",
                   ""));
        }
        // Same remote call as the first-call path, using the already cached hash.
        IOpenID openId = IOpenID.Stub.asInterface(service);
        if (openId == null) {
            throw new DeviceIdException(StringFogHelper.decrypt(
                    "",
                   ""));
        }
        return openId.getSerID(pkgName, signatureHash, StringFogHelper.decrypt(
                "",
               ""));
    }
}
