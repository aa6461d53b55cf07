/*
 * Provides package-private static helpers that copy PayDriver view data into waiter beans.
 * buildPayBase takes a table ID and copies the order's amounts, reward info and member card
 * number, then attaches the payment types. buildPayView takes a bill number and copies the order's
 * remaining amounts. It then loads that order's payment rows from the local SQLite database.
 */
package com.raldelor.android.pos.waiter.business.bill;

import com.raldelor.android.pos.businesscenter.driver.PayDriver;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.SellreceiveDBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.PaymentManager;

class WaiterPayBuilder {

    public static WaiterPayBase buildPayBase(String tableID) {
        WaiterPayBase waiterPayBase = new WaiterPayBase();
        // The result's fields are read directly, so this call must return non-null data for the
        // table.
        PayViewBaseData viewBaseData = PayDriver.getPayViewBaseData(tableID, false);

        waiterPayBase.fssellno = viewBaseData.orderID;
        waiterPayBase.billNO = viewBaseData.billNO;
        waiterPayBase.fsmtableid = viewBaseData.tableID;
        waiterPayBase.amtOrigin = viewBaseData.amtOrigin;
        waiterPayBase.amtDiscounted = viewBaseData.amtDiscounted;
        waiterPayBase.amtTotalNeedPay = viewBaseData.amtTotalNeedPay;
        waiterPayBase.amtTotalCanDiscount = viewBaseData.amtTotalCanDiscount;
        // Payment types come from PaymentManager, not from the view data.
        waiterPayBase.payTypeList = PaymentManager.queryPayments(false);
        waiterPayBase.rewardInfo = viewBaseData.rewardInfo;
        //返回当前会员卡号
        waiterPayBase.memberCardNo = viewBaseData.memberCardNo;
        return waiterPayBase;
    }


    public static WaiterPayView buildPayView(String billno) {
        WaiterPayView waiterPayView = new WaiterPayView();
        PayViewBean payViewBean = PayDriver.getPayViewBean(billno);
        waiterPayView.fssellno = payViewBean.orderID;
        waiterPayView.amtLeftToPay = payViewBean.amtLeftToPay;
        waiterPayView.amtNeedChange = payViewBean.amtNeedChange;
        waiterPayView.amtLeftCanDiscount = payViewBean.amtLeftCanDiscount;
        // 单号中的单引号需转义,防止拼接SQL被注入
        waiterPayView.payTypeList = SqliteQuery.queryList("posclientdb.sqlite", "select * from tbsellreceive where fssellno='" + String.valueOf(billno).replace("'", "''") + "' and fiStatus='1' order by fiseq asc", SellreceiveDBModel.class);
        return waiterPayView;
    }

}
