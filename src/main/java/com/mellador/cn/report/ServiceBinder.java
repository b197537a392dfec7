/*
 * Binds the intent's service and, once connected, reads an id through reader and sets it as the
 * shared DeviceIdentifier's oaid. A refused bind, a bind exception or a read exception falls back
 * to initDeviceId instead.
 */
package com.mellador.cn.report;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

// 绑定厂商设备 ID 服务，连接后读取 ID 写入 DeviceInfoHolder
public abstract class ServiceBinder {

    public static void bind(Context context, Intent intent, BinderIdReader reader) {
        // The identifier is read at bind time, so the callback updates that object even if the
        // holder is reassigned later.
        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    deviceIdentifier.setOaid(reader.readId(service));
                } catch (Exception e) {
                    DeviceIdLog.log(e);
                    deviceIdentifier.initDeviceId();
                } finally {
                    // Unbinding in finally ends the connection after one read, whether or not the
                    // read succeeded.
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                deviceIdentifier.initDeviceId();
            }
        } catch (Exception e) {
            DeviceIdLog.log(e);
            deviceIdentifier.initDeviceId();
        }
    }
}
