/*
 * Table QR code record whose property field holds a JSON string; optTableNo reads the table number
 * out of it.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.base.net.BaseBean;

import unnamed.LogHelper;

public class TableQRModel extends BaseBean {

    public String id = "";
    public String code = "";
    public int type = 0;
    public String shop_id = "";
    public String property = "";
    public String callback = "";
    public String create_time = "";
    public String last_time = "";
    public String property1 = "";
    public String property2 = "";
    public String ShopName = "";


    /**
     * Returns the table_id from property: empty when property is empty or fails to parse (logged
     * under tag 2102), and null when the parsed object has no table_id key.
     */
    public String optTableNo() {

        String res = "";
        if (!TextUtils.isEmpty(property)) {
            try {
                JSONObject object = JSON.parseObject(property);
                res = object.getString("table_id");
            } catch (Exception e) {
                LogHelper.logSimple("2102", "解析桌台码异常：" + e.getMessage());
            }
        }
        return res;
    }
}
