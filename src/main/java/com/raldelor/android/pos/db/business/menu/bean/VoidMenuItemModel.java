/*
 * Describes one item return request as a BaseBean.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseBean;

import java.math.BigDecimal;

public class VoidMenuItemModel extends BaseBean {

    public String fsseq = "";//要退菜的菜品seq
    /**
     * Defaults to ONE, so a request that never sets it returns a single unit.
     */
    public BigDecimal fdbackqty = BigDecimal.ONE;//退菜数量
    public String fsbackuserid = "";//操作者
    public String fsbackusername = "";//操作者名称
    public String fsbackreason = "";//退菜原因

    public int fiItemCd = 0;
    public int fiOrderUintCd = 0;
}
