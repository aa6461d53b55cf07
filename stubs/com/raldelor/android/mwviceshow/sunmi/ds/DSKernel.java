// Stand-in for the Sunmi dual-screen SDK's DSKernel: the link from the main screen to the
// customer display of a Sunmi dual-screen device. This build runs on no such device, so no
// second screen is ever connected: init reports a disconnect, every send and file check fails
// through its callback (on the main looper), and sends return no id (-1).
package com.raldelor.android.mwviceshow.sunmi.ds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldelor.android.mwviceshow.sunmi.ds.callback.ICheckFileCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.IConnectionCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendFilesCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.data.DataPacket;

import java.util.List;

public class DSKernel {

    private static final int ERROR_NOT_CONNECTED = -1;
    private static final String NOT_CONNECTED = "no second screen connected";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private DSKernel() {
    }

    public static DSKernel newInstance() {
        return new DSKernel();
    }

    /** Package name of the display app on the second screen, to which everything is addressed. */
    public static String getDSDPackageName() {
        return "com.sunmi.ds.display";
    }

    public void init(Context context, final IConnectionCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDisConnect();
            }
        });
    }

    public boolean isConnected() {
        return false;
    }

    public void sendData(DataPacket packet) {
        fail(packet.callback);
    }

    public void sendCMD(String recPackageName, String json, long fileId, ISendCallback callback) {
        fail(callback);
    }

    public long sendFile(String recPackageName, String path, ISendCallback callback) {
        fail(callback);
        return -1;
    }

    public long sendFiles(String recPackageName, String json, List<String> paths, final ISendFilesCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSendFaile(ERROR_NOT_CONNECTED, NOT_CONNECTED);
            }
        });
        return -1;
    }

    public void checkFileExist(long fileId, final ICheckFileCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckFail();
            }
        });
    }

    private void fail(final ISendCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendFail(ERROR_NOT_CONNECTED, NOT_CONNECTED);
                }
            });
        }
    }
}
