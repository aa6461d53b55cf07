/*
 * Holds one pushed ordering message as a DBModel row and maps its msgType and businessStatus codes
 * to display text. optSourse names the source, optBizStatus gives the status for that source, and
 * doUnDeal tells whether the message is still pending; bookOrder marks type 3 messages, whose
 * details sit in bookOrderContent. Codes outside the handled sets give "--" or false.
 */
package com.raldelor.android.pos.db.business.message;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

/**
 * 点单推送消息
 */
public class MessageOrderBean extends DBModel {
    @FieldBinding(label = "msgId", required = true)
    public int msgId = 0;         //消息id
    @FieldBinding(label = "msgType")
    public int msgType = 0;       //消息类型  1 秒点 2 美小二 3 预定
    @FieldBinding(label = "readStatus")
    public int readStatus = 0;    //消息阅读状态  是否读过
    @FieldBinding(label = "dealStatus")
    public int dealStatus = 0;    //消息处理状态
    @FieldBinding(label = "businessStatus")
    public int businessStatus = 0; //消息业务状态
    /**
     * Its label is msgHeard, which differs from the msgHead label used by the other message beans
     * here.
     */
    @FieldBinding(label = "msgHeard")
    public String msgHeard = "";   //消息头部
    @FieldBinding(label = "msgBody")
    public String msgBody = "";   //消息body
    @FieldBinding(label = "createTime")
    public String createTime = ""; //消息创建时间
    @FieldBinding(label = "createUser")
    public String createUser = ""; //消息创建人
    @FieldBinding(label = "updateUser")
    public String updateUser = ""; //消息修改人
    /**
     * The Java name differs from its label: the value is bound as standBy1 but holds the table
     * name.
     */
    @FieldBinding(label = "standBy1")
    public String tableName = "";       //备用字段1 保存桌位名称

    @FieldBinding(label = "bookOrderContent")
    public String bookOrderContent = "";       //预定单内容

    @FieldBinding(label = "mtableId")
    public String mtableId = ""; //桌位id

    public MessageOrderBean() {
        super();
    }

    /**
     * Only types 1, 2 and 3 are named here; type 8, which the fast-food bean accepts, gives "--".
     */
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
            default:
        }
        return title;
    }

    public boolean bookOrder() {
        return msgType == 3;
    }

    /**
     * Chooses the status table by msgType: type 1 covers businessStatus 0–3, types 2 and 3 cover
     * 0–1, and any other pair, such as type 3 with status 2, stays "--". The label for status 1
     * differs between type 2 and type 3.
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

        }
        return result;
    }


    /**
     * True only for msgType 1, 2 or 3 with businessStatus 0; dealStatus and readStatus do not
     * affect it.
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

        }
        return result;
    }
}
