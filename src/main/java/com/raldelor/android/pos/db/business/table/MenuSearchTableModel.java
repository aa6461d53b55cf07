/*
 * Row returned when searching tables by order: order number, table and area ids and names, who
 * opened the table and when, and the fast-food meal number, sell type and opening time. Every
 * binding is optional and every String starts empty.
 */
package com.raldelor.android.pos.db.business.table;

import com.raldelor.android.sqlite.base.DBModel;

import unnamed.FieldBinding;

/**
 * The int field fiselltype is bound under the label fiSellType, which differs only in case; it is
 * the only int here and starts at 0. Times such as fsopenhstime and fast_opentime are kept as
 * Strings.
 */
public class MenuSearchTableModel extends DBModel {
    /**
     * 订单号
     */
    @FieldBinding(label = "fsSellNo", required = false)
    public String fsSellNo = "";

    /**
     * 桌名
     */
    @FieldBinding(label = "fsMTableName", required = false)
    public String fsMTableName = "";

    /**
     * 区域id
     */
    @FieldBinding(label = "fsMAreaId", required = false)
    public String fsMAreaId = "";

    /**
     * 桌名id
     */
    @FieldBinding(label = "fsMTableId", required = false)
    public String fsMTableId = "";

    /**
     * 开台名称
     */
    @FieldBinding(label = "fsCreateUserName", required = false)
    public String fsCreateUserName = "";

    /**
     * 开台时间
     */
    @FieldBinding(label = "fsopenhstime", required = false)
    public String fsopenhstime = "";

    /**
     * 区域名称
     */
    @FieldBinding(label = "fsMAreaName", required = false)
    public String fsMAreaName = "";

    /**
     * 快餐号
     */
    @FieldBinding(label = "fsMealNumber", required = false)
    public String fsMealNumber = "";

    /**
     * 快餐/普通点餐类型
     */
    @FieldBinding(label = "fiSellType", required = false)
    public int fiselltype = 0;
    /**
     * 快餐开台订单提前添加时间
     */
    @FieldBinding(label = "fast_opentime", required = false)
    public String fast_opentime = "";
}
