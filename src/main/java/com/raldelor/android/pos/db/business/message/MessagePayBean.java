/*
 * Holds one pushed payment message as a DBModel row and turns it into display values. getSourse
 * and getBizStatus map msgType and businessStatus to labels, and isUnDeal reports from the same
 * pair whether the message is still pending. tableName, payAmt and allAmt read string entries from
 * the JSON text in standBy1 via getParamsValye, which parses it again for each call. Unmatched
 * codes and missing entries yield "--".
 */
package com.raldelor.android.pos.db.business.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.sqlite.base.DBModel;

import java.util.Map;

import unnamed.FieldBinding;

/**
 * 支付推送消息
 */
public class MessagePayBean extends DBModel {

    @FieldBinding(label = "msgId", required = true)
    public int msgId = 0;         //消息id
    /**
     * Handled codes are 1, 2, 4 and 5; code 3 is not handled by any method here and yields "--"
     * and false.
     */
    @FieldBinding(label = "msgType")
    public int msgType = 0;       //消息类型  1 秒付 2 美小二 4 纯收银 5 秒付拉单确认
    @FieldBinding(label = "readStatus")
    public int readStatus = 0;    //消息阅读状态  是否读过
    @FieldBinding(label = "dealStatus")
    public int dealStatus = 0;    //消息处理状态
    @FieldBinding(label = "businessStatus")
    public int businessStatus = 0; //消息业务状态
    @FieldBinding(label = "msgHead")
    public String msgHead = "";   //消息头部
    @FieldBinding(label = "msgBody")
    public String msgBody = "";   //消息body
    @FieldBinding(label = "createTime")
    public String createTime = ""; //消息创建时间
    @FieldBinding(label = "updateTime")
    public String updateTime = "";  //消息修改时间
    @FieldBinding(label = "createUser")
    public String createUser = ""; //消息创建人
    @FieldBinding(label = "updateUser")
    public String updateUser = ""; //消息修改人
    /**
     * Expected as a JSON object of strings, e.g. {"tableName":"T3","payAmt":"20","allAmt":"25"},
     * which gives tableName() the value "T3".
     */
    @FieldBinding(label = "standBy1")
    public String standBy1 = "";  //备用字段1 详细信息 json数据
    /**
     * The Java field is fsmtableid but its binding label is mtableId.
     */
    @FieldBinding(label = "mtableId")
    public String fsmtableid = ""; //桌位id
    @FieldBinding(label = "sellNo")
    public String sellNo = ""; //销售id

    public MessagePayBean() {
        super();
    }

    public String tableName() {
        return getParamsValye("tableName");
    }

    public String payAmt() {
        return getParamsValye("payAmt");
    }

    public String allAmt() {
        return getParamsValye("allAmt");
    }

    /**
     * Returns the non-empty string under key from a fresh parse of standBy1; a null parse result,
     * an absent key or an empty value gives "--". Any exception is printed and also gives "--", so
     * callers never get null.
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


    public String getSourse() {
        String title = "--";
        switch (msgType) {
            case 1:
                title = "秒付";
                break;
            case 2:
                title = "美小二";
                break;
            case 4:
                title = "纯收银";
                break;
            case 5:
                title = "秒付拉单确认";
                break;
            default:
        }
        return title;
    }

    /**
     * Picks a status table by msgType, then businessStatus: types 1, 4 and 5 accept 0–2, while
     * type 2 accepts only 0–1. Status 2 therefore has a label for type 1 but falls back to "--"
     * for type 2.
     */
    public String getBizStatus() {
        String result = "--";
        if (msgType == 1) {
            switch (businessStatus) {
                case 0:
                    result = "未结账";
                    break;
                case 1:
                    result = "已结账";
                    break;
                case 2:
                    result = "已拒绝";
                    break;
                default:
                    break;
            }
        } else if (msgType == 2) {
            switch (businessStatus) {
                case 0:
                    result = "未结账";
                    break;
                case 1:
                    result = "已结账";
                    break;
                default:
                    break;
            }
        } else if (msgType == 4) {
            switch (businessStatus) {
                case 0:
                    result = "未处理";
                    break;
                case 1:
                    result = "已处理";
                    break;
                case 2:
                    result = "已忽略";
                    break;
                default:
                    break;
            }
        } else if (msgType == 5) {
            switch (businessStatus) {
                case 0:
                    result = "未处理";
                    break;
                case 1:
                    result = "已允许";
                    break;
                case 2:
                    result = "已忽略";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * True only when msgType is 1, 2, 4 or 5 and businessStatus is 0; for example type 5 with
     * status 0 is pending, while type 3 with status 0 is not. dealStatus is not read.
     */
    public boolean isUnDeal() {
        boolean result = false;
        if (msgType == 1) {
            switch (businessStatus) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }
        } else if (msgType == 2) {
            switch (businessStatus) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }
        } else if (msgType == 4) {
            switch (businessStatus) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }
        } else if (msgType == 5) {
            switch (businessStatus) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }

        }
        return result;
    }
}
