/*
 * Lets HeytapIdFetcher.getOpenId serve as a BinderIdReader. DeviceIdException and RemoteException
 * pass through unchanged, and every other exception, such as the checked ones getOpenId declares,
 * is wrapped in a DeviceIdException.
 */
package com.mellador.cn.report;

import android.os.IBinder;
import android.os.RemoteException;

// 把 HeytapIdFetcher.getOpenId 适配为 BinderIdReader
public final class BinderIdReaderAdapter implements BinderIdReader {
    public final HeytapIdFetcher fetcher;

    public BinderIdReaderAdapter(HeytapIdFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public String readId(IBinder binder) throws RemoteException {
        try {
            return fetcher.getOpenId(binder);
        } catch (DeviceIdException | RemoteException e) {
            // Rethrown as is, so callers see the original type rather than a wrapped one.
            throw e;
        } catch (Exception e) {
            // 其余异常统一封装
            throw new DeviceIdException(e);
        }
    }
}
