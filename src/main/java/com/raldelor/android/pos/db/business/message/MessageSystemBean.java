/*
 * Holds one pushed system message as a DBModel row, naming its source from msgType and judging it
 * pending from dealStatus.
 */
package com.raldelor.android.pos.db.business.message;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

/**
 * 系统推送消息
 */
public class MessageSystemBean extends DBModel {

    @FieldBinding(label = "msgId", required = true)
    public int msgId = 0;         //消息id
    @FieldBinding(label = "msgType")
    public int msgType = 0;       //消息类型  1 秒付 2 美小二 4 纯收银 5 秒付拉单确认 6 xmpp登录 7 中控登录
    @FieldBinding(label = "readStatus")
    public int readStatus = 0;    //消息阅读状态  是否读过
    @FieldBinding(label = "dealStatus")
    public int dealStatus = 0;    //消息处理状态  0 未处理
    @FieldBinding(label = "businessStatus")
    public int businessStatus = 0; //消息业务状态
    @FieldBinding(label = "msgHead")
    public String msgHead = "";   //消息头部
    @FieldBinding(label = "msgBody")
    public String msgBody = "";   //消息body
    @FieldBinding(label = "createTime")
    public String createTime = ""; //消息创建时间
    @FieldBinding(label = "updateTime")
    public String updateTime = ""; //消息更新时间

    public MessageSystemBean() {
        super();
    }

    /**
     * Covers codes 1, 2, 4, 5, 6 and 7; code 0, 3 or any other value leaves "--".
     */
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
            case 6:
                title = "xmpp登录";
                break;
            case 7:
                title = "中控登录";
                break;
            default:
        }
        return title;
    }

    /**
     * Unlike the payment and order beans, pending here depends on dealStatus alone, not on msgType
     * or businessStatus: dealStatus 0 gives true whatever the type, and any other value gives
     * false.
     */
    public boolean isUnDeal() {
        return dealStatus == 0;
    }
}
