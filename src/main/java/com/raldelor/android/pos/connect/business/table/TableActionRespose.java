/*
 * General response to table actions, with fields for what the different actions return. It
 * includes the order cache and pay session, both null until set, a new table name and fsmtableid,
 * and menu items for opening the table. It also carries an order token, the table status and a
 * pre-order amount that starts at zero.
 */
package com.raldelor.android.pos.connect.business.table;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.table.TableStatusBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TableActionRespose extends BaseSocketResponse {

    public OrderCache orderCache = null;
    public PaySession session = null;
    public String newTableName = "";
    public String fsmtableid = "";
    public List<MenuItem> openParamMenuList = new ArrayList<>();
    public String orderToken = ""; //订单兑换令牌
    /**
     * Defaults to true, so a sender that never sets this flag reports that the chosen area has
     * default items.
     */
    public boolean hasopenParam = true;  //判断选择的区域下是否有默认开台必点菜
    public TableStatusBean tableStatusBean;
    public int wxmsgflag = 0;

    public BigDecimal amtPrePay = BigDecimal.ZERO;//预约金
    public String sectionId;
    @Deprecated
    public MtableDBModel mtableDBModel;
}
