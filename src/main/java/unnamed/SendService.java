/*
 * Defines a two-method Binder IPC interface that sends data to an address with an optional
 * SendCallback. Stub is the receiving side. Its asInterface returns the local object when caller
 * and service share a process, and otherwise wraps the IBinder in Proxy2, which marshals arguments
 * into a Parcel and transacts. onTransact unmarshals them by transaction code in exactly the order
 * the proxy writes them, so both sides must change together.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SendService extends IInterface {
    public static abstract class Stub extends Binder implements SendService {
        /**
         * Interface token that the proxy writes and enforceInterface checks; both ends must use
         * the same string.
         */
        private static final String DESCRIPTOR = "com.sunmi.aidl.SendService";
        /**
         * Transaction codes shared by the proxy and the stub; renumbering one side breaks
         * dispatch.
         */
        static final int TRANSACTION_send = 1;
        static final int TRANSACTION_sendBytes = 2;

        public static SendService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            // A non-null result means the binder lives in this process, so calls skip marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof SendService) {
                return (SendService) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with this interface's token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_send: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    // Booleans travel as ints: nonzero means true, matching the proxy's 1 or 0.
                    boolean _arg2 = data.readInt() != 0;
                    long _arg3 = data.readLong();
                    // The callback arrives as a strong binder and is turned back into a
                    // SendCallback here.
                    SendCallback _arg4 = SendCallback.Stub.asInterface(data.readStrongBinder());
                    int _result = send(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = sendBytes(
                            data.readString(),
                            data.createByteArray(),
                            SendCallback.Stub.asInterface(data.readStrongBinder())
                    );
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements SendService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int send(String address, String name, boolean isBle, long timeout, SendCallback callback) throws RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(address);
                    data.writeString(name);
                    data.writeInt(isBle ? 1 : 0);
                    data.writeLong(timeout);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flags 0 make a blocking call that waits for the reply.
                    remote.transact(TRANSACTION_send, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result
                    // int is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int sendBytes(String address, byte[] content, SendCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(address);
                    // Pairs with createByteArray on the stub side.
                    data.writeByteArray(content);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(Stub.TRANSACTION_sendBytes, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    int send(String address, String name, boolean isBle, long timeout, SendCallback callback) throws RemoteException;

    int sendBytes(String address, byte[] content, SendCallback callback) throws RemoteException;
}
