/*
 * Holds one pushed fast-food message as a DBModel row and turns its coded fields into display
 * text. msgType picks the source label in optSourse and, together with businessStatus, the status
 * label in optBizStatus and the pending check in doUnDeal, so both fields must be set before those
 * calls. number and payAmt read from the JSON text in standBy1 through getParamsValye, which
 * parses it again on each call. The text getters fall back to "--" when a code or key is not
 * matched.
 */
package com.raldelor.android.pos.db.business.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.sqlite.base.DBModel;

import java.util.Map;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

/**
 * 快餐推送消息
 */
@TypeLabel(name = "message")
public class MessageFastFoodBean extends DBModel {

    @FieldBinding(label = "msgId", required = true)
    public int msgId = 0;         //消息id
    /**
     * Drives every switch below; codes other than 1, 2, 3 and 8 give "--" labels and a false
     * pending result.
     */
    @FieldBinding(label = "msgType")
    public int msgType = 0;       //消息类型  1 秒点 2 美小二 3 预定 8 微信快餐
    @FieldBinding(label = "readStatus")
    public int readStatus = 0;    //消息阅读状态  是否读过
    @FieldBinding(label = "dealStatus")
    public int dealStatus = 0;    //消息处理状态
    /**
     * Read by optBizStatus and doUnDeal; its meaning depends on msgType, so the same value 1 maps
     * to different labels for types 1 and 3.
     */
    @FieldBinding(label = "businessStatus")
    public int businessStatus = 0; //消息业务状态
    @FieldBinding(label = "createTime")
    public String createTime = ""; //消息创建时间
    @FieldBinding(label = "createUser")
    public String createUser = ""; //消息创建人
    @FieldBinding(label = "updateUser")
    public String updateUser = ""; //消息修改人
    @FieldBinding(label = "msgHead")
    public String msgHead = "";   //消息头部
    @FieldBinding(label = "msgDes")
    public String msgDes = "";    //消息摘要
    @FieldBinding(label = "msgBody")
    public String msgBody = "";   //消息body
    @FieldBinding(label = "sellNo")
    public String sellNo = "";    //销售id
    /**
     * Parsed as a JSON object of string values by getParamsValye, for example
     * {"number":"A12","payAmt":"30.00"}.
     */
    @FieldBinding(label = "standBy1")
    public String standBy1 = "";  //备用字段1 详细信息 json数据

    public MessageFastFoodBean() {
        super();
    }

    public String number() {
        return getParamsValye("number");
    }

    public String payAmt() {
        return getParamsValye("payAmt");
    }

    /**
     * Returns the value under key when it is non-empty; a null parse result, a missing key, an
     * empty value, or any exception during parsing or lookup (printed, not rethrown) gives "--".
     * With the example above, key "number" gives "A12" and key "tableName" gives "--".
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

    public String optSourse() {
        String title = "--";
        switch (msgType) {
            case 1:
                title = "秒点";
                break;
            case 2:
                title = "美小二";
                break;
            case 3:
                title = "预定";
                break;
            case 8:
                title = "微信快餐";
                break;
            default:
        }
        return title;
    }

    /**
     * Looks up the label by msgType first, then businessStatus; each type has its own range (0–3
     * for type 1, 0–1 for types 2 and 3, 0–4 for type 8), and any pair outside it, such as type 2
     * with status 2, stays "--".
     */
    public String optBizStatus() {
        String result = "--";
        if (msgType == 1) {
            switch (businessStatus) {
                case 0:
                    result = "未处理";
                    break;
                case 1:
                    result = "自动下厨";
                    break;
                case 2:
                    result = "已取单";
                    break;
                case 3:
                    result = "已忽略";
                    break;
                default:
                    break;
            }
        } else if (msgType == 2) {
            switch (businessStatus) {
                case 0:
                    result = "未处理";
                    break;
                case 1:
                    result = "自动下厨";
                    break;
                default:
                    break;
            }
        } else if (msgType == 3) {
            switch (businessStatus) {
                case 0:
                    result = "未处理";
                    break;
                case 1:
                    result = "已处理";
                    break;
                default:
                    break;
            }

        } else if (msgType == 8) {
            switch (businessStatus) {
                case 0:
                    result = "待确认";
                    break;
                case 1:
                    result = "自动下单";
                    break;
                case 2:
                    result = "已下单";
                    break;
                case 3:
                    result = "已拒绝";
                    break;
                case 4:
                    result = "已备餐";
                    break;
                default:
                    break;
            }
        }
        return result;
    }


    /**
     * True only when msgType is 1, 2, 3 or 8 and businessStatus is 0; readStatus and dealStatus
     * are not consulted. For example type 8 with status 0 gives true, type 5 with status 0 gives
     * false.
     */
    public boolean doUnDeal() {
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
        } else if (msgType == 3) {
            switch (businessStatus) {
                case 0:
                    result = true;
                    break;
                default:
                    break;
            }

        } else if (msgType == 8) {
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
