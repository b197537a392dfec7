// Stand-in for the Heytap OpenID service's binder interface, in the plain AIDL-generated form, with only the methods the
// device-id providers call. Transaction codes: getSerID = FIRST_CALL_TRANSACTION + 0.
package wonder.repeackage.com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenID extends IInterface {
    abstract class Stub extends Binder implements IOpenID {
        private static final String DESCRIPTOR = "wonder.repeackage.com.heytap.openid.IOpenID";
        static final int TRANSACTION_getSerID = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOpenID asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOpenID) {
                return (IOpenID) iin;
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
                case TRANSACTION_getSerID: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName = data.readString();
                    String sign = data.readString();
                    String type = data.readString();
                    String _result = this.getSerID(pkgName, sign, type);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Unlike the Proxy the AIDL tool generates, which also has getInterfaceDescriptor()
         * returning DESCRIPTOR, this stub's Proxy has no such method and offers just asBinder()
         * and getSerID().
         */
        private static class Proxy implements IOpenID {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String getSerID(String pkgName, String sign, String type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeString(sign);
                    _data.writeString(type);
                    mRemote.transact(TRANSACTION_getSerID, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    String getSerID(String pkgName, String sign, String type) throws RemoteException;
}
