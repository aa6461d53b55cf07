/*
 * Network bean for one push message: ID, time, type T and body.
 */
package com.raldelor.android.pos.component.push;

import com.raldelor.android.base.net.BaseNetBean;

public class XmppMessage extends BaseNetBean {
    public int ID; //消息ID
    public String time;//消息时间
    public String T;//消息类型
    public String body;//消息内容
}
