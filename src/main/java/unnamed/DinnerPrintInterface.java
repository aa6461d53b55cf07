/*
 * Defines a cross-process print API over Android Binder: the interface lists the calls, the
 * abstract Stub receives them in the serving process, and the private Proxy2 sends them from a
 * client. A caller turns an IBinder into this interface with Stub.asInterface, which returns
 * either the local object or a Proxy2, and then calls methods on it as if they were local. Each
 * Proxy2 method writes the DESCRIPTOR token and its arguments into a Parcel and sends them under a
 * TRANSACTION_ code. Stub.onTransact switches on that code, checks the token, reads the arguments
 * back in the same order and calls the subclass's implementation. Both sides must agree on the
 * descriptor, on every code and on the order and types of the values written.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extending IInterface obliges every implementation to supply asBinder, which Stub answers with
 * itself and Proxy2 with the remote binder.
 */
public interface DinnerPrintInterface extends IInterface{
    /**
     * Every method declares RemoteException, which a Proxy2 call raises when the binder
     * transaction fails.
     */
    void open() throws RemoteException;

    /**
     * content crosses the process boundary as a Parcel string; Parcel keeps null, so a null
     * content arrives as null in the service.
     */
    void printText(String content)throws RemoteException;


    void printLine(String content) throws RemoteException;

    void close()throws RemoteException;

    void feed()throws RemoteException;

    void reset()throws RemoteException;

    void printPair(String type,String content)throws RemoteException;

    void printPairRight(String type,String content)throws RemoteException;

    /**
     * The only method that returns a value: the stub writes it into the reply after the
     * no-exception marker, and the proxy reads it back in that order.
     */
    String getStatus()throws RemoteException;

    /**
     * size travels as an int between the two strings, so the proxy and the stub must both keep the
     * order col1, size, col2.
     */
    void printColumn(String col1 ,int size,String col2)throws RemoteException;

    // 打印任务与打印机配置（PrintConnector 使用）
    void refresh() throws RemoteException;

    /**
     * taskJson passes through as an opaque string; neither the proxy nor the stub parses it.
     */
    void print(String taskJson) throws RemoteException;

    void printImmediately(String taskJson) throws RemoteException;

    void cancelAll() throws RemoteException;

    /**
     * The two strings travel in this order, and the stub reads them back by position, so swapping
     * them on only one side silently exchanges the values.
     */
    void sendBatch(String taskIdsJson, String shopGuid) throws RemoteException;

    void flushQueue() throws RemoteException;

    void sendCommand(String printerName, String command) throws RemoteException;

    void sendCommandWithType(String printerName, int type, String command) throws RemoteException;

    /**
     * Base class for the serving side: a subclass implements the print methods, and Binder
     * delivers each incoming call to onTransact, which dispatches it to them.
     */
    abstract class Stub extends Binder implements DinnerPrintInterface {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it when caller and service share a process, so those calls skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a DinnerPrintInterface,
         * generating a proxy if needed.
         */
        public static DinnerPrintInterface asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor only when
            // the binder lives in this process under the same descriptor; otherwise it returns
            // null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards the cast: a local object registered under this descriptor
            // that is not a DinnerPrintInterface falls through to a proxy instead of throwing
            // ClassCastException.
            if (((iin != null) && (iin instanceof DinnerPrintInterface))) {
                return (DinnerPrintInterface) iin;
            }
            // Nothing is cached, so each call with a remote binder creates a new Proxy2 over the
            // same binder.
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it can be passed anywhere an IBinder is expected.
            return this;
        }

        /**
         * Runs in the serving process on a Binder thread for each incoming call, so
         * implementations may be entered from several threads at once. It returns true for the
         * codes it knows and passes any other code to Binder.onTransact.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // INTERFACE_TRANSACTION is the framework's own query for the descriptor; it
                    // carries no token, so no enforceInterface check comes first.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_open: {
                    // enforceInterface reads the token the proxy wrote and throws
                    // SecurityException if it differs from DESCRIPTOR; the token sits first in the
                    // parcel, so this must run before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.open();
                    // The marker tells the proxy's readException that the call succeeded; if the
                    // implementation throws, this line is never reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printText: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.printText(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printLine: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.printLine(_arg0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_feed: {
                    data.enforceInterface(DESCRIPTOR);
                    this.feed();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printPair: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.printPair(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printPairRight: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.printPairRight(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result is computed before the reply is touched, then the marker and the
                    // string are written in the order Proxy2.getStatus reads them.
                    String _result = this.getStatus();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_printColumn: {
                    data.enforceInterface(DESCRIPTOR);
                    String col1;
                    col1 = data.readString();
                    int size;
                    // Reads follow the proxy's write order col1, size, col2; reading the int first
                    // would take its bytes from col1 instead.
                    size = data.readInt();
                    String col2;
                    col2 = data.readString();
                    this.printColumn(col1, size, col2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refresh: {
                    data.enforceInterface(DESCRIPTOR);
                    this.refresh();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_print: {
                    data.enforceInterface(DESCRIPTOR);
                    this.print(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printImmediately: {
                    data.enforceInterface(DESCRIPTOR);
                    this.printImmediately(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelAll: {
                    data.enforceInterface(DESCRIPTOR);
                    this.cancelAll();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendBatch: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString yields
                    // taskIdsJson and the second shopGuid, matching the order Proxy2 wrote them.
                    this.sendBatch(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_flushQueue: {
                    data.enforceInterface(DESCRIPTOR);
                    this.flushQueue();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    this.sendCommand(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendCommandWithType: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same left-to-right evaluation reads printerName, then the int type, then
                    // command.
                    this.sendCommandWithType(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder.onTransact handles the framework's own codes and returns false for any code
            // it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the binder: each method sends one synchronous transaction over mRemote
         * and turns the reply back into a return value or a thrown exception.
         */
        private static class Proxy2 implements DinnerPrintInterface {
            /**
             * Set once in the constructor from the binder passed to asInterface and used for every
             * call.
             */
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so passing it on hands
                // over the same remote object.
                return mRemote;
            }

            @Override
            public void open() throws RemoteException {
                // Parcels come from a shared pool through obtain and must go back through recycle;
                // the finally block does this even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first because Stub.onTransact checks it with enforceInterface
                    // before reading anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous: transact blocks until the service's
                    // onTransact has returned and filled _reply.
                    mRemote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
                    // readException rethrows an exception the service wrote into the reply and
                    // returns normally after the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printText(String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_printText, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printLine(String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_printLine, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void feed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_feed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printPair(String type, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_printPair, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printPairRight(String type, String content) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(type);
                    _data.writeString(content);
                    mRemote.transact(Stub.TRANSACTION_printPairRight, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Declared outside the try block so it can be returned after finally has recycled
                // both parcels; readString has already produced its own String by then.
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because the reply holds the marker before the
                    // string.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void printColumn(String col1, int size, String col2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(col1);
                    // The int sits between the two strings, mirroring the stub's read order.
                    _data.writeInt(size);
                    _data.writeString(col2);
                    mRemote.transact(Stub.TRANSACTION_printColumn, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_refresh, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void print(String taskJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskJson);
                    mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printImmediately(String taskJson) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskJson);
                    mRemote.transact(Stub.TRANSACTION_printImmediately, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelAll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cancelAll, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendBatch(String taskIdsJson, String shopGuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(taskIdsJson);
                    // shopGuid follows taskIdsJson, as the stub's left-to-right reads expect.
                    _data.writeString(shopGuid);
                    mRemote.transact(Stub.TRANSACTION_sendBatch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flushQueue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_flushQueue, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommand(String printerName, String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(printerName);
                    _data.writeString(command);
                    mRemote.transact(Stub.TRANSACTION_sendCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendCommandWithType(String printerName, int type, String command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(printerName);
                    // type goes between printerName and command, the order in which the stub reads
                    // them.
                    _data.writeInt(type);
                    _data.writeString(command);
                    mRemote.transact(Stub.TRANSACTION_sendCommandWithType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; the proxy and the stub
         * share these constants, so each code maps to exactly one case in onTransact. Renumbering
         * stays compatible only if both sides are rebuilt together.
         */
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_printLine = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_feed = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_printPair = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_printPairRight = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getStatus = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_printColumn = IBinder.FIRST_CALL_TRANSACTION + 9;
        /**
         * Offsets 10 to 17 belong to the task and printer calls and continue the same sequence
         * without gaps.
         */
        static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_print = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_printImmediately = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_cancelAll = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_sendBatch = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_flushQueue = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_sendCommand = IBinder.FIRST_CALL_TRANSACTION + 16;
        /**
         * Highest offset in use; a new method would take the next one.
         */
        static final int TRANSACTION_sendCommandWithType = IBinder.FIRST_CALL_TRANSACTION + 17;
        /**
         * Written first into every request, checked by enforceInterface and used to register and
         * look up the local stub, so both sides must carry the identical string.
         */
        static final String DESCRIPTOR = "com.raldelor.android.posprint.IDinnerPrintInterface";
    }
}
