/*
 * Pairs a menu item code with an order unit code. The no-argument constructor leaves both at -1,
 * while the two-argument constructor sets them directly.
 */
package com.raldelor.android.pos.connect.business.permission;

import com.raldelor.android.base.net.BaseBean;

public class MenuSimpleInfo extends BaseBean {
    /*
    菜品编号
    */
    public int fiItemCd = -1;

    /*
    订单编号
    */
    public int fiOrderUintCd = -1;

    public MenuSimpleInfo(){

    }

    public MenuSimpleInfo(int fiItemCd, int fiOrderUintCd){
        this.fiItemCd = fiItemCd;
        this.fiOrderUintCd = fiOrderUintCd;
    }
}
