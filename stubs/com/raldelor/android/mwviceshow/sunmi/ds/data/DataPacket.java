// Stand-in for the Sunmi dual-screen SDK's DataPacket: one message for the app on the second
// screen (receiving package, kind of content, content) with the callback told of its outcome.
package com.raldelor.android.mwviceshow.sunmi.ds.data;

import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendCallback;

public class DataPacket {

    public final String recPackageName;
    public final String type;
    public final String data;
    public final ISendCallback callback;

    public DataPacket(String recPackageName, String type, String data, ISendCallback callback) {
        this.recPackageName = recPackageName;
        this.type = type;
        this.data = data;
        this.callback = callback;
    }
}
