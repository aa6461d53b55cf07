/*
 * Binder interface with two string-returning calls, split into a service-side Stub that decodes
 * transactions and a client-side proxy that encodes them. A client calls asInterface on the binder
 * it receives. For a remote binder every call becomes a synchronous transact, whose transaction
 * code selects the method in the service's onTransact. Both sides must use the same descriptor
 * string, since the proxy writes it as the interface token and the stub rejects calls whose token
 * differs.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FastDataToDinner extends IInterface {
    public abstract class Stub extends Binder implements FastDataToDinner {
        /**
         * Must stay identical to the token literal written in Proxy2, or enforceInterface rejects
         * every call.
         */
        private static final String DESCRIPTOR = "com.raldelor.android.pos.migrate.IFastDataToDinnerInterface";
        /**
         * FIRST_CALL_TRANSACTION is 1, so these two codes are 1 and 2, matching the literal cases
         * in onTransact.
         */
        static final int TRANSACTION_getMigrateData = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getMigrateState = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Returns null for a null binder. If queryLocalInterface yields an object implementing
         * this interface, that local object is returned; otherwise a proxy that marshals each call
         * across the binder.
         */
        public static FastDataToDinner asInterface(IBinder obj) {
            FastDataToDinner retVal ;
            if (obj == null) {
                retVal = null;
            } else {
                IInterface executor = obj.queryLocalInterface(DESCRIPTOR);
                if (executor != null && (executor instanceof FastDataToDinner)) {
                    retVal = (FastDataToDinner) executor ;
                } else {
                    retVal = new Proxy2(obj);
                }
            }
            return retVal;
        }

        @Override
        public boolean onTransact(int currentCursor, Parcel sql, Parcel addTypeToMeta, int encodedPath) throws RemoteException {
            boolean retVal;
            switch (currentCursor) {
                case 1598968902:
                    addTypeToMeta.writeString(DESCRIPTOR);
                    retVal = true;
                    break;
                case 1:
                    sql.enforceInterface(DESCRIPTOR);
                    String migrateData = this.getMigrateData();
                    // writeNoException must come before the string because the proxy calls
                    // readException before readString.
                    addTypeToMeta.writeNoException();
                    addTypeToMeta.writeString(migrateData);
                    retVal = true;
                    break;
                case 2:
                    sql.enforceInterface(DESCRIPTOR);
                    String migrateState = this.getMigrateState();
                    addTypeToMeta.writeNoException();
                    addTypeToMeta.writeString(migrateState);
                    retVal = true;
                    break;
                default:
                    retVal = super.onTransact(currentCursor, sql, addTypeToMeta, encodedPath);
            }

            return retVal;
        }

        /**
         * Client side for a binder in another process; it holds only the remote binder.
         */
        private static class Proxy2 implements FastDataToDinner {
            private IBinder remote;

            Proxy2(IBinder binder) {
                this.remote = binder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String getMigrateData() throws RemoteException {
                // The first parcel carries the request and the second receives the reply. Both
                // come from the pool and are recycled in finally, even when transact throws.
                Parcel tabTypeName = Parcel.obtain();
                Parcel tagTableName = Parcel.obtain();
                String result;
                try {
                    tabTypeName.writeInterfaceToken("com.raldelor.android.pos.migrate.IFastDataToDinnerInterface");
                    // Flag 0 makes the call wait for the reply, and readException rethrows an
                    // exception the service reported.
                    this.remote.transact(Stub.TRANSACTION_getMigrateData, tabTypeName, tagTableName, 0);
                    tagTableName.readException();
                    result = tagTableName.readString();
                } finally {
                    tagTableName.recycle();
                    tabTypeName.recycle();
                }

                return result;
            }

            /**
             * Same sequence as getMigrateData, differing only in the transaction code.
             */
            public String getMigrateState() throws RemoteException {
                Parcel tabTypeName = Parcel.obtain();
                Parcel tagTableName = Parcel.obtain();
                String result;
                try {
                    tabTypeName.writeInterfaceToken("com.raldelor.android.pos.migrate.IFastDataToDinnerInterface");
                    this.remote.transact(Stub.TRANSACTION_getMigrateState, tabTypeName, tagTableName, 0);
                    tagTableName.readException();
                    result = tagTableName.readString();
                } finally {
                    tagTableName.recycle();
                    tabTypeName.recycle();
                }

                return result;
            }
        }
    }

    String getMigrateData() throws RemoteException;

    String getMigrateState() throws RemoteException;
}
