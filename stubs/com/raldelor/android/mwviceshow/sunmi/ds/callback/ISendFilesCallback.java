// Stand-in for the Sunmi dual-screen SDK's ISendFilesCallback: progress and outcome of sending a
// set of files (with a json description) to the second screen, per file and as a whole.
package com.raldelor.android.mwviceshow.sunmi.ds.callback;

public interface ISendFilesCallback {

    void onAllSendSuccess(long dataId);

    void onSendFileFaile(String path, int errorCode, String errorMsg);

    void onSendSuccess(String path, long processTime);

    void onSendProcess(String path, long totalSize, long currentSize);

    void onSendFaile(int errorCode, String errorMsg);
}
