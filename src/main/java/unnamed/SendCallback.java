/*
 * A Binder interface with no methods beyond asBinder, identified by a fixed descriptor string that
 * both processes must share. Stub registers itself under that descriptor, and asInterface turns a
 * raw IBinder back into a SendCallback.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 发送结果回调（跨进程 Binder 接口，与 SendService 配对）。
 */
public interface SendCallback extends IInterface {
    abstract class Stub extends Binder implements SendCallback {
        private static final String DESCRIPTOR = "com.sunmi.aidl.SendCallback";

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * returns it directly.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when the binder lives in this
         * process. Otherwise it returns a wrapper whose only behavior is to return the given
         * binder.
         */
        public static SendCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof SendCallback) {
                return (SendCallback) iin;
            }
            return new SendCallback() {
                @Override
                public IBinder asBinder() {
                    return obj;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
