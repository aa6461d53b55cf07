// Stand-in for the Sunmi dual-screen SDK's ISendCallback: progress and outcome of sending one
// file, command or data packet to the second screen.
package com.raldelor.android.mwviceshow.sunmi.ds.callback;

public interface ISendCallback {

    void onSendProcess(long total, long current);

    void onSendSuccess(long processTime);

    void onSendFail(int errorCode, String errorMsg);
}
