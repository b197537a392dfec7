// Stand-in for the advertising-id service's binder interface, in the plain AIDL-generated form, with only the methods the
// device-id providers call. Transaction codes: isLimitAdTrackingEnabled = FIRST_CALL_TRANSACTION + 0, getId = FIRST_CALL_TRANSACTION + 1.
package wonder.repeackage.com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    abstract class Stub extends Binder implements IAdvertisingIdService {
        private static final String DESCRIPTOR = "wonder.repeackage.com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
        /**
         * This order differs from the Play services advertising-id service, which answers getId on
         * FIRST_CALL_TRANSACTION and isLimitAdTrackingEnabled on the code after it.
         */
        static final int TRANSACTION_isLimitAdTrackingEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAdvertisingIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAdvertisingIdService) {
                return (IAdvertisingIdService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isLimitAdTrackingEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean defaultHint = data.readInt() != 0;
                    boolean _result = this.isLimitAdTrackingEnabled(defaultHint);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAdvertisingIdService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(defaultHint ? 1 : 0);
                    mRemote.transact(TRANSACTION_isLimitAdTrackingEnabled, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean isLimitAdTrackingEnabled(boolean defaultHint) throws RemoteException;

    String getId() throws RemoteException;
}
