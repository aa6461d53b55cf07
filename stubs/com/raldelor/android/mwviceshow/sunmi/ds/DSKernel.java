// Stand-in for the Sunmi dual-screen SDK's DSKernel: the link from the main screen to the
// customer display built into a Sunmi dual-screen device. init reports the link up (the SDK's
// service, the second screen's service and its app); every packet, command and file sent is
// accepted and kept in the order sent (sent: packet data and command json; files: paths), a sent
// file or file set gets an id that checkFileExist knows, and callbacks arrive on the main looper.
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
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ConnState;

public class DSKernel {

    /** What the second screen was sent, in order: the data of each packet and each command's json. */
    public static final List<String> sent = new CopyOnWriteArrayList<>();
    /** The files the second screen was sent, by path. */
    public static final List<String> files = new CopyOnWriteArrayList<>();
    private static final List<Long> fileIds = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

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
        connected = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnState state : ConnState.values()) {
                    callback.onConnected(state);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendData(DataPacket packet) {
        sent.add(packet.data);
        succeed(packet.callback);
    }

    public void sendCMD(String recPackageName, String json, long fileId, ISendCallback callback) {
        sent.add(json);
        succeed(callback);
    }

    public long sendFile(String recPackageName, String path, ISendCallback callback) {
        files.add(path);
        long id = newFileId();
        succeed(callback);
        return id;
    }

    public long sendFiles(String recPackageName, String json, List<String> paths, final ISendFilesCallback callback) {
        files.addAll(paths);
        final long id = newFileId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAllSendSuccess(id);
            }
        });
        return id;
    }

    public void checkFileExist(final long fileId, final ICheckFileCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(fileIds.contains(fileId));
            }
        });
    }

    private static synchronized long newFileId() {
        long id = fileIds.size() + 1;
        fileIds.add(id);
        return id;
    }

    private void succeed(final ISendCallback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSendSuccess(0);
                }
            });
        }
    }
}
