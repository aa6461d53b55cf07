/*
 * Describes one stored message record. The class carries a TypeLabel named "message", and each
 * public field carries a FieldBinding label spelled exactly like the field, so renaming a field
 * does not change its label. There are no methods; all handling is left to DBModel and the
 * annotations.
 */
package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;
import unnamed.TypeLabel;

@TypeLabel(name = "message")
public class MessageDBModel extends DBModel {
    /**
     * Every numeric code defaults to 0, so a new instance has every code zeroed until a value is
     * assigned.
     */
    @FieldBinding(label = "msgCategory")
    public int msgCategory = 0; //消息大类
    @FieldBinding(label = "msgType")
    public int msgType = 0; //消息类型
    @FieldBinding(label = "readStatus")
    public int readStatus = 0; //是否读取
    @FieldBinding(label = "dealStatus")
    public int dealStatus = 0; //是否处理
    @FieldBinding(label = "businessStatus")
    public int businessStatus = 0; //业务消息状态

    /**
     * Text fields default to empty strings instead of null.
     */
    @FieldBinding(label = "msgHead")
    public String msgHead = ""; //消息概要
    @FieldBinding(label = "msgDes")
    public String msgDes = ""; //消息描述
    @FieldBinding(label = "msgBody")
    public String msgBody = ""; //消息主体（扩展）

    /**
     * Times stay plain strings; no format is checked here.
     */
    @FieldBinding(label = "businessDate")
    public String businessDate = ""; //业务发生时间
    @FieldBinding(label = "createTime")
    public String createTime = ""; //消息创建时间
    @FieldBinding(label = "createUser")
    public String createUser = ""; //创建人
    @FieldBinding(label = "updateTime")
    public String updateTime = ""; //修改时间
    @FieldBinding(label = "updateUser")
    public String updateUser = ""; //修改人
    @FieldBinding(label = "standBy1")
    public String standBy1 = ""; //备用
    @FieldBinding(label = "standBy2")
    public String standBy2 = ""; //备用2

    /**
     * Nothing here checks that these link values match an existing record.
     */
    @FieldBinding(label = "correlationId")
    public String correlationId = ""; //关联id
    @FieldBinding(label = "mareaId")
    public String mareaId = ""; //关联台区
    @FieldBinding(label = "mtableId")
    public String mtableId = ""; //关联台格
    @FieldBinding(label = "sellNo")
    public String sellNo = ""; //单号
}
