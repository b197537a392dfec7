/*
 * Contract for turning a bound service's IBinder into an ID string; readId may fail with
 * RemoteException.
 */
package com.mellador.cn.report;

import android.os.IBinder;
import android.os.RemoteException;

// Binder → 设备ID 解析接口
public interface BinderIdReader {
    String readId(IBinder binder) throws RemoteException;
}
