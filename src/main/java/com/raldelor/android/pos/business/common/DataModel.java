/*
 * A plain id, name and status record whose fields start as empty strings, not null.
 */
package com.raldelor.android.pos.business.common;

import com.raldelor.android.base.net.BaseBean;

/**
 * 一条可选数据(如关账列表中的班次)：编号、名称、状态("1" 为启用)
 */
public class DataModel extends BaseBean {
    public String id = "";
    public String name = "";
    public String status = "";
}
