// Stand-in for the Sunmi dual-screen SDK's UPacketFactory: builds the command json and the data
// packets that the second display app reads ({"dataModel": kind, "data": content}).
package com.raldelor.android.mwviceshow.sunmi.data;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.mwviceshow.sunmi.ds.callback.ISendCallback;
import com.raldelor.android.mwviceshow.sunmi.ds.data.DataPacket;

public class UPacketFactory {

    public static String createJson(DataModel model, String data) {
        JSONObject object = new JSONObject();
        object.put("dataModel", model.name());
        object.put("data", data);
        return object.toJSONString();
    }

    public static DataPacket buildShowText(String recPackageName, String text, ISendCallback callback) {
        return new DataPacket(recPackageName, DataModel.TEXT.name(), createJson(DataModel.TEXT, text), callback);
    }
}
