/*
 * Holds a payment-confirmation message as a DBModel row, keyed by msgId with its table id and sale
 * id, and reads the table name from the JSON text in standBy1.
 */
package com.raldelor.android.pos.db.business.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.sqlite.base.DBModel;

import java.util.Map;

import unnamed.FieldBinding;

/**
 * 支付确认消息
 */
public class PayConfirmBean extends DBModel {

    @FieldBinding(label = "msgId", required = true)
    public int msgId = 0;         //消息id
    @FieldBinding(label = "standBy1")
    public String standBy1 = "";  //备用字段1 详细信息 json数据
    @FieldBinding(label = "mtableId")
    public String fsmtableid = ""; //桌位id
    @FieldBinding(label = "sellNo")
    public String sellNo = ""; //销售id

    public PayConfirmBean() {
        super();
    }

    public String tableName() {
        return getParamsValye("tableName");
    }


    /**
     * Parses standBy1 on every call and returns the non-empty value under key, otherwise "--",
     * including when parsing fails and the exception is printed.
     */
    private String getParamsValye(String key) {
        try {
            Map<String, String> message = JSON.parseObject(standBy1, Map.class);
            if (message != null) {
                String result = message.get(key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "--";
    }


}
