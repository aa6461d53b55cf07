/*
 * Saves a point-of-sale order and its payment into the local SQLite database "posclientdb.sqlite".
 * An order cache becomes three kinds of rows: one sale header (tbSell), one row per ordering round
 * (tbSellOrder), and item rows (tbSellOrderItem). A payment session becomes a checkout row
 * (tbSellCheck) plus one receipt row (tbSellReceive) per payment, including child payments. The
 * item rows are built before the header, because the header's totals are summed from them.
 * saveSellCheck builds the checkout before the order so the header can copy its paid amounts.
 * Every builder first reads any stored row with the same key, keeps its creation info and pver,
 * raises lver by 3, and then passes the model to replaceNoTrans.
 */
package unnamed;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.pos.db.business.MenuclsDBModel;
import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.SellDBModel;
import com.raldelor.android.pos.db.business.SellOrderDBModel;
import com.raldelor.android.pos.db.business.SellOrderItemDBModel;
import com.raldelor.android.pos.db.business.SellcheckDBModel;
import com.raldelor.android.pos.db.business.SellreceiveDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.OrderSeqModel;
import com.raldelor.android.pos.db.business.pay.PayCodeChecker;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.android.sqlite.base.SqlCallback;
import com.raldelor.android.sqlite.base.SqlQueryExecutor;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OrderPersistence {
    /**
     * Turns any value into text with String.valueOf, so null becomes the text "null". It then
     * quotes and escapes the text with DatabaseUtils.sqlEscapeString, so it can be joined into SQL
     * as a single-quoted literal. Numbers are quoted too, for example in the fiOrderSeq and fiSeq
     * lookups.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * @Description: 订单保存
     */
    public static SellDBModel saveOrder(OrderCache data, SellcheckDBModel checkbill) {
        // Same as saveSellAndSeqs with isBack false: rounds whose seqStatus is 1 are left out,
        // both from the item rows and from the round rows.
        return saveSellAndSeqs(data, checkbill, false);
    }

    /**
     * Rebuilds the whole order. It may first wipe the stored rows, then builds the item rows, then
     * the header from those items, then one row per round. isBack decides whether rounds with
     * seqStatus 1 take part. checkbill may be null, and buildSell then leaves the payment fields
     * alone.
     */
    public static SellDBModel saveSellAndSeqs(OrderCache data, SellcheckDBModel checkbill, boolean isBack) {
        // Outside the main process the rounding settings are loaded from the backup store. This
        // has to happen before buildSell rounds amounts with RoundingConfig.priceDecimalsAlt.
        if (!ProcessUtil.isMainProcess(AppContext.get())) {
            RoundingConfig.loadRoundingConfig(BackupStore.get(104));
        }

        final String orderID = data.orderID;
        // Counts only the stored item rows of kind 1 or 2 for this order. Package detail rows
        // (kind 3) and kind 4 rows are not counted.
        String sql = String.format("select count(*) from tbsellorderitem where fsSellno=%s and fiOrderItemKind in ('1','2')", sqlLiteral(orderID));
        int itemCount = NumberParser.parseInt(SqliteQuery.queryString("posclientdb.sqlite", sql));
        int originSize = data.originMenuList.size();
        // The stored count of kind 1 and 2 rows is compared with the number of original menu items
        // in the cache. Example: 3 stored rows against 2 cached items deletes all of the order's
        // round and item rows, so a row the rebuild does not produce again does not stay behind.
        // When the counts are equal or lower, nothing is deleted.
        if (itemCount > originSize) {
            final String deleteOrderItemSql = "delete from tbsellorderitem where fsSellNo=?";
            final String deleteOrderSql = "delete from tbsellorder where fsSellNo=?";
            // Both delete statements bind the same single argument, the order ID as text. They run
            // together in one callback on the executor's database.
            final Object[] deleteArgs = new Object[]{String.valueOf(orderID)};
            SqlQueryExecutor.getInstance().execute(new SqlCallback<Boolean>() {
                @Override
                public Boolean run(SQLiteDatabase db) {
                    db.execSQL(deleteOrderSql, deleteArgs);
                    db.execSQL(deleteOrderItemSql, deleteArgs);
                    return true;
                }
            });
        }
        // Built first, because buildSell sums its amounts from this list. buildOrderItems can
        // itself delete stored package rows as it goes, in buildMenuItemRows.
        List<SellOrderItemDBModel> allOrderItems = buildOrderItems(data, isBack);
        for (SellOrderItemDBModel item : allOrderItems) {
            item.replaceNoTrans();
        }
        // The shop ID comes from the cache. checkbill is handed through so the header picks up
        // paid and real amounts, the lock state, the credit account and the check time.
        SellDBModel sell = buildSell(data, data.shopID, allOrderItems, checkbill);
        if (data.seqList != null && data.seqList.size() > 0) {
            // The loop runs over the cache's round list in order. A round with status 1 is skipped
            // unless isBack is set. The row that buildSellOrder returns is not used here.
            for (int i = 0; i < data.seqList.size(); i++) {
                OrderSeqModel seqModel = data.seqList.get(i);
                if (!isBack && seqModel.seqStatus == 1) {
                    continue;
                }
                buildSellOrder(data, seqModel, sell);
            }
        }
        // Returns the header built from the current items. It is not read back from the database.
        return sell;
    }

    /**
     * For each original menu item, looks up its menu definition in any status and its round
     * through optSeqModel. An item is left out when the definition or the round is missing, or
     * when its round has status 1 and isBack is false. Each kept item adds its own row, then its
     * package detail rows, then its modifier rows.
     */
    public static List<SellOrderItemDBModel> buildOrderItems(OrderCache data, boolean isBack) {
        List<SellOrderItemDBModel> allOrderItems = new ArrayList<SellOrderItemDBModel>();
        for (MenuItem menuItem : data.originMenuList) {
            MenuitemDBModel menu = MenuItemDao.findItemAnyStatus(menuItem.itemID);
            OrderSeqModel seqModel = data.optSeqModel(menuItem.menuBiz.orderSeqID);
            if (menu != null && seqModel != null && (isBack || seqModel.seqStatus != 1)) {
                allOrderItems.addAll(buildMenuItemRows(data, menu, menuItem, seqModel));
            }
        }
        return allOrderItems;
    }

    public static SellcheckDBModel buildSellCheck(PaySession info) {
        // A null session gives back null and touches no table.
        SellcheckDBModel checkbill = null;
        if (info != null) {
            //更新单据版本
            SqliteQuery.execSql("posclientdb.sqlite", new String[]{"update tbSell set lver=(lver+5) where fsSellNo=" + sqlLiteral(info.orderID)});

            List<SellreceiveDBModel> receives = new ArrayList<SellreceiveDBModel>();
            // Each selected payment gives one receipt with isSecondOrSub false. Its second-payment
            // children follow, then its sub-payment children, all saved with isSecondOrSub true,
            // so they are stored with fiPaymentType 1.
            for (PayModel item : info.selectPayListFull) {
                SellreceiveDBModel receive = buildSellReceive(item, info, false);
                receives.add(receive);

                if (item.secondPayList != null && item.secondPayList.size() > 0) {
                    for (PayModel model : item.secondPayList) {
                        // Second-payment children take createTime and status from their parent,
                        // written straight onto the session's PayModel objects. They keep their
                        // own seq.
                        model.createTime = item.createTime;
                        model.status = item.status;
                        SellreceiveDBModel receive2 = buildSellReceive(model, info, true);
                        receives.add(receive2);
                    }
                }

                if (item.subPayList != null && item.subPayList.size() > 0) {
                    for (PayModel model : item.subPayList) {
                        // Sub-payment children also take the parent's seq. The receipt lookup key
                        // is order, bill, seq and payment type, so every sub payment of one parent
                        // shares that key.
                        model.seq = item.seq;
                        model.createTime = item.createTime;
                        model.status = item.status;
                        SellreceiveDBModel receive2 = buildSellReceive(model, info, true);
                        receives.add(receive2);
                    }
                }
            }
            // The checkout is built from the full receipt list, parents and children alike.
            checkbill = buildCheckBill(info, receives);
        }
        return checkbill;
    }

    /**
     * 只按支付会话重写结账单与收款明细（tbsellcheck / tbsellreceive），订单行不动
     */
    public static SellcheckDBModel saveSession(PaySession info) {
        // Only calls buildSellCheck. No order cache takes part, so the header fields that
        // saveOrder would fill are not rebuilt.
        return buildSellCheck(info);
    }

    //生成支付信息并返回
    public static SellcheckDBModel saveSellCheck(OrderCache data, PaySession info) {
        // The checkout must exist before saveOrder, because buildSell copies the checkout's
        // received amount, real amount, lock state, credit account and check time into the header.
        SellcheckDBModel sellcheck = buildSellCheck(info);
        //保存订单。
        saveOrder(data, sellcheck);
        return sellcheck;
    }

    /**
     * Fills one header from the cache and the item rows. It sums the item amounts (skipping kind 3
     * rows), rounds them unless the order is third-party, works out the consumption amount, and
     * sets the discount to what the rounding leaves. The differences between unrounded and rounded
     * amounts are stored as the *RoundAmt fields. Creation info already stored in tbSell is
     * reused.
     */
    public static SellDBModel buildSell(OrderCache data, String fsshopguid, List<SellOrderItemDBModel> allOrderItems, SellcheckDBModel checkbill) {
        SellDBModel sell = new SellDBModel();
        //单号
        sell.fssellno = data.orderID;
        //账务日期
        sell.fsSellDate = data.businessDate.contains("-") ? data.businessDate : DateUtils.convertDateFormat(data.businessDate, "yyyyMMdd", "yyyy-MM-dd");
        //开单时间
        sell.fsSellTime = data.createTime;
        sell.fsMSectionId = data.currentSectionID;
        sell.fsMealNumber = data.mealNumber + "";
        sell.fiselltype = data.fiSellType;
        sell.fiCustSum = data.personNum;
        sell.fiBillKind = data.orderType;
        // Looks up the bill source by the cache's ID. If it is unknown, the ID and name are blank.
        // fiBillSource is 1 in both cases, and the source number is always blank.
        BillSourceDBModel billSource = SqliteQuery.queryModel("posclientdb.sqlite", "select * from tbBillSource where fsBillSourceId = " + sqlLiteral(data.fsBillSourceId), BillSourceDBModel.class);
        if (billSource != null) {
            sell.fsBillSourceId = billSource.fsBillSourceId;
            sell.fsBillSourceName = billSource.fsBillSourceName;
            sell.fsBillSourceNo = "";
            sell.fiBillSource = 1;
        } else {
            sell.fsBillSourceId = "";
            sell.fsBillSourceName = "";
            sell.fsBillSourceNo = "";
            sell.fiBillSource = 1;
        }
        sell.fsrewardinfo = data.rewardinfo;
        sell.fiBillStatus = data.orderStatus;
        BigDecimal fdGiftAmt = BigDecimal.ZERO;
        BigDecimal fdBackAmt = BigDecimal.ZERO;
        BigDecimal fdDiscountAmt = BigDecimal.ZERO;
        BigDecimal fdServiceAmt = BigDecimal.ZERO;
        BigDecimal fdSaleAmt = BigDecimal.ZERO;
        BigDecimal fdGiftQty = BigDecimal.ZERO;
        BigDecimal fdBackQty = BigDecimal.ZERO;
        BigDecimal fdDisExpAmt = BigDecimal.ZERO;
        BigDecimal fdOriginalAmt = BigDecimal.ZERO;
        // Rows of kind 3 are left out of every total. buildSellOrderItem gives kind 3 to package
        // detail rows whose parent has a uniq. All other rows add their gift, back, discount,
        // service, sale, quantity and original amounts.
        for (SellOrderItemDBModel item : allOrderItems) {
            if (item.fiOrderItemKind != 3) {
                fdGiftAmt = fdGiftAmt.add(item.fdGiftAmt);
                fdBackAmt = fdBackAmt.add(item.fdBackAmt);
                fdDiscountAmt = fdDiscountAmt.add(item.fdDiscountAmt);
                fdServiceAmt = fdServiceAmt.add(item.fdServiceAmt);
                fdSaleAmt = fdSaleAmt.add(item.fdSaleAmt);
                fdGiftQty = fdGiftQty.add(item.fdGiftqty);
                fdBackQty = fdBackQty.add(item.fdBackQty);
                fdOriginalAmt = fdOriginalAmt.add(item.fdOriginalAmt);
                // The kind check repeats the outer one and always passes here. Only rows that
                // allow discount add their discounted subtotal (fdSubTotal2) to fdDisExpAmt.
                if (item.fiOrderItemKind != 3 && item.fiIsDiscount == 1) {
                    //参与打折
                    fdDisExpAmt = fdDisExpAmt.add(item.fdSubTotal2);
                }
            }
        }
        // The header's service charge is the cache's totalService. The service amounts summed from
        // the items just above are thrown away.
        BigDecimal orignalServiceAmt = data.totalService;
        BigDecimal orignalSaleAmt = fdSaleAmt;
        fdServiceAmt = orignalServiceAmt;
        // Ordinary orders round sale and service to RoundingConfig.priceDecimalsAlt. Third-party
        // orders keep the exact sums.
        if (!data.thirdOrder()) {//常规订单
            fdSaleAmt = MoneyFormatter.round(fdSaleAmt, RoundingConfig.priceDecimalsAlt);
            fdServiceAmt = MoneyFormatter.round(orignalServiceAmt, RoundingConfig.priceDecimalsAlt);
        }
        // When the service fee is waived, the already rounded service goes to fdFreeSveAmt and
        // service drops to zero. It then adds nothing to fdExpAmt, and fdServiceRoundAmt becomes
        // the whole original service amount.
        if (data.checkFreeFee()) {//免服务费
            sell.fdFreeSveAmt = fdServiceAmt;
            sell.fsFreeSveAmtUserId = data.feeFreeUID;
            sell.fsFreeSveAmtUserName = data.feeFreeUName;
            fdServiceAmt = BigDecimal.ZERO;
        }
        //消费金额
        BigDecimal orignalExpAmt = fdSaleAmt.add(fdServiceAmt).subtract(fdDiscountAmt);
        // Consumption is sale plus service minus discount, rounded. Example: sale 100.00, service
        // 10.00, discount 5.37 gives 104.63. If the rounding gives 105, the discount becomes 110 -
        // 105 = 5 and fdDiscountRoundAmt becomes 0.37.
        BigDecimal fdExpAmt = MoneyFormatter.round(orignalExpAmt, RoundingConfig.priceDecimalsAlt);
        // Third-party orders use the exact consumption amount. The recomputed discount then equals
        // the summed discount, and its round amount is zero.
        if (data.thirdOrder()) {//第三方订单不抹零
            fdExpAmt = orignalExpAmt;
        }
        BigDecimal cxDiscountAmt = fdDiscountAmt;
        // The discount is redefined as whatever sale plus service exceeds the consumption amount.
        // This way it absorbs the rounding difference, so sale + service - discount always equals
        // fdExpAmt.
        fdDiscountAmt = fdSaleAmt.add(fdServiceAmt).subtract(fdExpAmt);
        //f...Amt 对账金额,已经抹零处理过.
        //cx...Amt 抹零前金额.
        //fd...RoundAmt 抹零,钱
        BigDecimal cxGiftAmt = fdGiftAmt;
        BigDecimal cxBackAmt = fdBackAmt;
        BigDecimal cxDisExpAmt = fdDisExpAmt;
        // Gift, back and discounted-item amounts are rounded only for ordinary orders. Their round
        // amounts below are therefore zero for third-party orders.
        if (!data.thirdOrder()) {//常规订单
            fdGiftAmt = MoneyFormatter.round(fdGiftAmt, RoundingConfig.priceDecimalsAlt);
            fdBackAmt = MoneyFormatter.round(fdBackAmt, RoundingConfig.priceDecimalsAlt);
            fdDisExpAmt = MoneyFormatter.round(fdDisExpAmt, RoundingConfig.priceDecimalsAlt);
        }
        // Each round amount is the amount before rounding minus the amount after. It can be
        // negative when rounding goes up.
        BigDecimal fdGiftRoundAmt = cxGiftAmt.subtract(fdGiftAmt);
        BigDecimal fdBackRoundAmt = cxBackAmt.subtract(fdBackAmt);
        BigDecimal fdServiceRoundAmt = orignalServiceAmt.subtract(fdServiceAmt);
        BigDecimal fdSaleRoundAmt = orignalSaleAmt.subtract(fdSaleAmt);
        BigDecimal fdDisExpRoundAmt = cxDisExpAmt.subtract(fdDisExpAmt);
        BigDecimal fdDiscountRoundAmt = cxDiscountAmt.subtract(fdDiscountAmt);

        //赠送金额
        sell.fdGiftAmt = fdGiftAmt;
        //退菜金额
        sell.fdBackAmt = fdBackAmt;
        //优惠(折扣+抹零)
        sell.fdDiscountAmt = fdDiscountAmt;
        //服务费
        sell.fdServiceAmt = fdServiceAmt;
        //实际销售(非消费)
        sell.fdSaleAmt = fdSaleAmt;
        //消费金额
        sell.fdExpAmt = fdExpAmt;
        //打折菜品/项目的金额(非消费)
        sell.fdDisExpAmt = fdDisExpAmt;
        //赠送抹零
        sell.fdGiftRoundAmt = fdGiftRoundAmt;
        //退菜抹零
        sell.fdBackRoundAmt = fdBackRoundAmt;
        //优惠抹零
        sell.fdDiscountRoundAmt = fdDiscountRoundAmt;
        //服务费抹零
        sell.fdServiceRoundAmt = fdServiceRoundAmt;
        //销售抹零
        sell.fdSaleRoundAmt = fdSaleRoundAmt;
        //打折金额抹零
        sell.fdDisExpRoundAmt = fdDisExpRoundAmt;
        //赠送数量
        sell.fdGiftQty = fdGiftQty;
        //退菜数量
        sell.fdBackQty = fdBackQty;
        //原价合计
        sell.fdOriginalAmt = fdOriginalAmt;
        // When the summed original total is zero or below, the header uses the sale amount
        // instead.
        if (sell.fdOriginalAmt.compareTo(BigDecimal.ZERO) <= 0) {
            sell.fdOriginalAmt = sell.fdSaleAmt;
        }
        //已支付金额
        //法定金额
        //未结额
        if (checkbill != null) {
            sell.fdPayAmt = checkbill.fdReceAmt;
            sell.fdDiffAmt = BigDecimal.ZERO;
            sell.fdRealAmt = checkbill.fdRealAmt;
            sell.locked = checkbill.locked;
        } else {
            sell.locked = 0;
        }
        //折扣信息
        if (data.selectDiscount != null) {
            sell.fsDiscountId = data.selectDiscount.fsDiscountId;
            sell.fsDiscountName = data.selectDiscount.fsDiscountName;
        } else {//如果订单折扣为空 从订单明细里读取 如果明细有多个 就是组合折扣 如果有一个 就是明细折扣
            // No order-level discount: reads the distinct non-empty discount IDs on this order's
            // stored item rows. More than one gives ID "-1" and a combined-discount name. Exactly
            // one is copied. None leaves both fields unset.
            List<JSONObject> discounts = SqliteQuery.queryJsonList("posclientdb.sqlite", "select fsDiscountId,fsDiscountName from tbSellOrderItem where fsSellNo=" + sqlLiteral(sell.fssellno) + " and fsDiscountId<>'' group by fsDiscountId");
            if (discounts.size() > 1) {
                sell.fsDiscountId = "-1";
                sell.fsDiscountName = "组合折扣";
            } else if (discounts.size() == 1) {
                sell.fsDiscountId = discounts.get(0).getString("fsDiscountId");
                sell.fsDiscountName = discounts.get(0).getString("fsDiscountName");
            }
        }
        //挂账账户信息
        sell.fsCreditAccountId = "";
        sell.fsCreditAccountName = "";
        sell.fdDebtAmt = BigDecimal.ZERO;
        if (checkbill != null) {
            sell.fsCreditAccountId = checkbill.fsCreditAccountId;
            sell.fsCreditAccountName = checkbill.fsCreditAccountName;
            sell.fdDebtAmt = checkbill.fdDebtAmt;
        }
        sell.fsNote = data.note;
        sell.fsPrintExpTime = "";
        // The check end time keeps only the HH:mm part of the checkout's full time stamp.
        if (checkbill != null && !TextUtils.isEmpty(checkbill.fsCheckTime)) {
            //结账时间
            sell.fsCheckEndTime = DateUtils.convertDateFormat(checkbill.fsCheckTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
        } else {
            sell.fsCheckEndTime = "";
        }
        sell.fsReCheckUserId = data.antiPayWaiterID;
        sell.fsReCheckUserName = data.antiPayWaiterName;
        sell.fsReCheckReason = data.antiPayReason;
        sell.fsStaffId = "";
        sell.fsStaffName = "";
        sell.fsMasterSellNo = "";
        sell.fsRelationMTable = "";
        sell.fiIsInvoice = 0;
        sell.fsInvoiceCls = "";
        sell.fsInvoiceTitle = "";
        sell.fdInvoiceAmt = BigDecimal.ZERO;
        if (data.isMember && data.memberInfoS != null) {
            sell.fsCardNo = data.memberInfoS.card_no;
        }
        sell.fsVIPSource = "";
        sell.fiIsVIP = data.isMember ? 1 : 0;
        sell.fsSendAddr = "";
        sell.fsSendOnTime = "";
        sell.fsSendUserId = "";
        sell.fsSendUserName = "";
        sell.fsPutUpTime = "";
        sell.fsAssignTime = "";
        sell.fsMAreaId = data.fsmareaid;
        // When order status is 3, the table ID goes through StringMaskUtils.stripTableSuffix. For
        // any other status it is stored unchanged.
        if (data.orderStatus == 3) {
            sell.fsMTableId = StringMaskUtils.stripTableSuffix(data.fsmtableid);
        } else {
            sell.fsMTableId = data.fsmtableid;
        }
        sell.fsMTableName = data.fsmtablename;
        sell.fsCustGUID = "";
        sell.fsCustId = "";
        sell.fsCustName = data.fsCustName;
        sell.fsCustMobile = data.fsCustMobile;
        sell.fiPrintTimes_Op = 0;
        sell.fiPrintTimes_Exp = data.printPre;
        sell.fiIsVerify = 0;
        sell.fsVerifyUserName = "";
        sell.fsVerifyTime = "";
        sell.fiModifyTag = 0;
        // The re-check tag is 1 only when the bill status is 6.
        sell.fiReCheckTag = sell.fiBillStatus == 6 ? 1 : 0;
        sell.voidreason = data.voidreason;
        sell.fsHostId = data.currentHostID;
        sell.mergedOrderID = data.mergedOrderID;
        sell.mergedOrderInfo = data.mergedOrderInfo;
        // A positive receipt type marks the order as invoiced, with the receipt name as the title.
        // Type 1 sets the personal class. Type 2 sets the company class and the tax number. Any
        // other positive type leaves the class blank, as set above.
        if (data.receiptType > 0) {
            sell.fiIsInvoice = 1;
            sell.fsInvoiceTitle = data.receiptName;
            if (data.receiptType == 1) {
                sell.fsInvoiceCls = "个人";
            } else if (data.receiptType == 2) {
                sell.fsInvoiceCls = "公司";
                sell.fsdutyparagraph = data.taxNo;
            }
        } else {
            sell.fiIsInvoice = 0;
        }
        if(data.isMember) {
            sell.fsbackup0 = "1";
        }

        //读取已保存的创建信息,没有则新建
        String currentUpdateTime = DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss");
        // Creation time, creating user and versions are kept from an existing tbSell row. Only a
        // new order builds them from the sell date plus the order's create time and the order's
        // waiter.
        JSONObject updateData = SqliteQuery.queryJson("posclientdb.sqlite", "select fsCreateTime,fsCreateUserId,fsCreateUserName,lver,pver from tbSell where fsSellNo="
                + sqlLiteral(sell.fssellno));

        if (updateData != null && updateData.size() > 0) {

        } else {
            updateData = new JSONObject();
            updateData.put("fsCreateTime", sell.fsSellDate + " " + data.createTime);
            updateData.put("fsCreateUserId", data.waiterID);
            updateData.put("fsCreateUserName", data.waiterName);
            updateData.put("lver", 0);
            updateData.put("pver", 0);

        }
        sell.fsCreateTime = updateData.getString("fsCreateTime");
        sell.fsCreateUserId = updateData.getString("fsCreateUserId");
        sell.fsCreateUserName = updateData.getString("fsCreateUserName");
        sell.fsUpdateTime = currentUpdateTime;
        sell.fsshopguid = fsshopguid;
        // lver is the stored value plus 3, and pver is kept. Example: stored lver 7 saves 10, and
        // a new header saves 3.
        sell.lver = updateData.getInteger("lver") + 3;
        sell.pver = updateData.getInteger("pver");
        sell.fiSelected = data.hidden;
        sell.thirdOrderId = data.thirdOrderId;
        sell.thirdOrderType = data.thirdOrderType;
        sell.replaceNoTrans();
        return sell;
    }

    /**
     * Builds the row for one ordering round, keyed by order number and round number. Its state is
     * the round's seqStatus. Creation info and versions are reused from a stored row when there is
     * one, and lver is raised by 3 as in the other builders.
     */
    public static SellOrderDBModel buildSellOrder(OrderCache data, OrderSeqModel seqModel, SellDBModel sell) {
        SellOrderDBModel sellorder = new SellOrderDBModel();
        sellorder.fssellno = sell.fssellno;
        sellorder.fiorderseq = seqModel.seqNo;
        sellorder.fiOrderCls = 1;
        sellorder.fsSellDate = data.businessDate.contains("-") ? data.businessDate : DateUtils.convertDateFormat(data.businessDate, "yyyyMMdd", "yyyy-MM-dd");
        sellorder.fiOrderSte = seqModel.seqStatus;
        JSONObject billorderSeq = SqliteQuery.queryJson("posclientdb.sqlite", "select fsCreateTime,fsCreateUserId,fsCreateUserName,lver,pver from tbSellOrder where fsSellNo="
                + sqlLiteral(sell.fssellno) + " and fiOrderSeq=" + sqlLiteral(sellorder.fiorderseq));
        String currentUpdateTime = DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss");
        if (billorderSeq != null && billorderSeq.size() > 0) {

        } else {
            billorderSeq = new JSONObject();
            // A new round row takes its creation time only from the round. If the round has none,
            // the key is never set and fsCreateTime is read back as null below.
            if (!TextUtils.isEmpty(seqModel.createTime)) {
                billorderSeq.put("fsCreateTime", seqModel.createTime);
            }
            // The creator is the round's waiter when it has one, otherwise the order's waiter.
            if (!TextUtils.isEmpty(seqModel.createWaiterID)) {
                billorderSeq.put("fsCreateUserId", seqModel.createWaiterID);
                billorderSeq.put("fsCreateUserName", seqModel.createWaiterName);
            } else {
                billorderSeq.put("fsCreateUserId", data.waiterID);
                billorderSeq.put("fsCreateUserName", data.waiterName);
            }

            billorderSeq.put("lver", 0);
            billorderSeq.put("pver", 0);

        }
        sellorder.fsCreateTime = billorderSeq.getString("fsCreateTime");
        sellorder.fsCreateUserId = billorderSeq.getString("fsCreateUserId");
        sellorder.fsCreateUserName = billorderSeq.getString("fsCreateUserName");
        sellorder.fsUpdateTime = currentUpdateTime;
        sellorder.fsshopguid = sell.fsshopguid;
        sellorder.lver = billorderSeq.getInteger("lver") + 3;
        sellorder.pver = billorderSeq.getInteger("pver");
        sellorder.replaceNoTrans();
        return sellorder;
    }

    /**
     * @Description: 构造一个点的菜品的所有内容
     * [单品, 选中的套餐明细, 选中的加料]
     */
    public static List<SellOrderItemDBModel> buildMenuItemRows(OrderCache orderCache, MenuitemDBModel menu, MenuItem menuItem, OrderSeqModel seqModel) {
        List<SellOrderItemDBModel> menuItemRows = new ArrayList<SellOrderItemDBModel>();
        SellOrderItemDBModel menuItemRow = buildSellOrderItem(orderCache, menu, menuItem, 0, null, seqModel);
        menuItemRows.add(menuItemRow);

        //---------------------------------------------套餐内容
        if (menuItem.menuBiz.selectedPackageItems != null && menuItem.menuBiz.selectedPackageItems.size() > 0) {
            //先删除已有的套餐明细行
            final String delSql = "delete from tbsellorderitem where fsSellNo=? and fiOrderSeq=? and fsSeq_M=?";
            // Deletes this order's stored rows for the same round whose parent key is this item's
            // uniq. The package's detail rows are then written again from the current selection.
            // The delete runs right away, while the list is still being built.
            final Object[] delArgs = new Object[]{String.valueOf(orderCache.orderID), String.valueOf(menuItem.menuBiz.orderSeqID), String.valueOf(menuItem.menuBiz.uniq)};
            SqlQueryExecutor.getInstance().execute(new SqlCallback<Boolean>() {
                @Override
                public Boolean run(SQLiteDatabase db) {
                    db.execSQL(delSql, delArgs);
                    return true;
                }
            });
            for (MenuItem packageMenuItem : menuItem.menuBiz.selectedPackageItems) {
                MenuitemDBModel packageMenu = MenuItemDao.findItemAnyStatus(packageMenuItem.itemID);

                //【套餐项目】的数量乘以套餐个数
                MenuItem packMenuItem = packageMenuItem.clone();
                if (packMenuItem.menuBiz == null) {
                    packMenuItem.menuBiz = new MenuBiz();
                }
                // Detail quantities are scaled by the package's counts. buyNum becomes detail
                // quantity times packages bought. Example: 2 per package and 3 packages gives 6.
                // Void and gift numbers multiply the detail's buyNum by the package's void and
                // gift numbers.
                packMenuItem.menuBiz.buyNum = packageMenuItem.menuBiz.buyNum.multiply(menuItem.menuBiz.buyNum);
                packMenuItem.menuBiz.voidNum = packageMenuItem.menuBiz.buyNum.multiply(menuItem.menuBiz.voidNum);
                packMenuItem.menuBiz.giftNum = packageMenuItem.menuBiz.buyNum.multiply(menuItem.menuBiz.giftNum);
                // Split price, discount and origin are multiplied by the packages still sold,
                // which is bought minus voided. Example: split price 8 with 3 bought and 1 voided
                // gives 16.
                packMenuItem.menuBiz.packageSplitPrice = packMenuItem.menuBiz.packageSplitPrice.multiply(menuItem
                        .menuBiz.buyNum.subtract(menuItem.menuBiz.voidNum));
                packMenuItem.menuBiz.packageSplitDiscount = packMenuItem.menuBiz.packageSplitDiscount.multiply
                        (menuItem.menuBiz.buyNum.subtract(menuItem.menuBiz.voidNum));
                packMenuItem.menuBiz.packageSplitOrigin = packMenuItem.menuBiz.packageSplitOrigin.multiply
                        (menuItem.menuBiz.buyNum.subtract(menuItem.menuBiz.voidNum));

                //套餐内项目价格置为0
                packMenuItem.price = BigDecimal.ZERO;

                //制作状态继承主菜品
                packMenuItem.menuBiz.fiItemMakeState = menuItem.menuBiz.fiItemMakeState;

                //保存订单顺序
                packMenuItem.menuBiz.orderSeqID = menuItem.menuBiz.orderSeqID;
                packMenuItem.menuBiz.fiHurryTimes = menuItem.menuBiz.fiHurryTimes;

                packMenuItem.menuBiz.uniq = packageMenuItem.menuBiz.uniq;
                packMenuItem.menuBiz.createTime = packageMenuItem.menuBiz.createTime;

                // Notes are the package's notes followed by the detail's notes, joined with no
                // separator.
                packMenuItem.menuBiz.note = menuItem.menuBiz.note + packageMenuItem.menuBiz.note;
                packMenuItem.menuBiz.fsGeneralNote = menuItem.menuBiz.fsGeneralNote + packageMenuItem.menuBiz.fsGeneralNote;
                packMenuItem.menuBiz.fsSpecialNote = menuItem.menuBiz.fsSpecialNote + packageMenuItem.menuBiz.fsSpecialNote;

                // The set-food code is the detail's categoryCode as a number, or 0 when it cannot
                // be parsed. Passing the parent gives the row fsSeq_M and kind 3 or 4.
                SellOrderItemDBModel dtlTemp = buildSellOrderItem(orderCache, packageMenu, packMenuItem, NumberParser.parseInt(packageMenuItem.categoryCode, 0), menuItem, seqModel);
                menuItemRows.add(dtlTemp);
            }
        }
        //----------------------------------------------加料
        if (!ListUtils.isNullOrEmpty(menuItem.menuBiz.selectedModifier)) {
            for (MenuItem extra : menuItem.menuBiz.selectedModifier) {
                MenuItem extraMenuItem = extra.clone();
                MenuitemDBModel extraMenu = MenuItemDao.findItemAnyStatus(extraMenuItem.itemID);

                // Despite their names, fdBackQty holds the parent's buy count and fdGiftQty holds
                // the parent's void count. They scale the modifier's own quantity.
                BigDecimal fdSaleQty = extraMenuItem.menuBiz.buyNum;
                BigDecimal fdBackQty = menuItem.menuBiz.buyNum;
                BigDecimal fdGiftQty = menuItem.menuBiz.voidNum;
                //计重品的时候 子菜默认只算一份
                if (menuItem.supportWeight()) {
                    fdBackQty = BigDecimal.ONE;
                    if (fdGiftQty.compareTo(BigDecimal.ZERO) > 0) {
                        fdGiftQty = BigDecimal.ONE;
                        //计重只算退一份 退和赠不能同时存在 所以这里赠送数量置为0
                        extraMenuItem.menuBiz.giftNum = BigDecimal.ZERO;
                    }
                } else {
                    //正常品
                    extraMenuItem.menuBiz.giftNum = extraMenuItem.menuBiz.giftNum.multiply(menuItem.menuBiz.giftNum);
                }

                // buyNum becomes modifier quantity times parent count. voidNum becomes modifier
                // quantity times parent void, plus the modifier's own void times the unvoided
                // parent count. Example: quantity 1, own void 0, parent bought 3 and voided 1
                // gives buy 3 and void 1.
                extraMenuItem.menuBiz.buyNum = fdSaleQty.multiply(fdBackQty);
                extraMenuItem.menuBiz.voidNum = fdSaleQty.multiply(fdGiftQty).add(extraMenuItem.menuBiz
                        .voidNum.multiply(fdBackQty.subtract(fdGiftQty)));

                // Round, create time, notes, make state and discount are copied from the parent.
                // calcTotal is then called with the parent's member-price flag, and its totals
                // feed buildSellOrderItem.
                extraMenuItem.menuBiz.orderSeqID = menuItem.menuBiz.orderSeqID;
                extraMenuItem.menuBiz.createTime = menuItem.menuBiz.createTime;
                extraMenuItem.menuBiz.note = menuItem.menuBiz.note;
                extraMenuItem.menuBiz.fsGeneralNote = menuItem.menuBiz.fsGeneralNote;
                extraMenuItem.menuBiz.fsSpecialNote = menuItem.menuBiz.fsSpecialNote;
                extraMenuItem.menuBiz.fiItemMakeState = menuItem.menuBiz.fiItemMakeState;
                //加急次数继承主项目
                extraMenuItem.menuBiz.fiHurryTimes = menuItem.menuBiz.fiHurryTimes;
                extraMenuItem.menuBiz.selectDiscount = menuItem.menuBiz.selectDiscount;
                extraMenuItem.calcTotal(menuItem.useMemberPrice);

                // Modifier rows take the parent's categoryCode, not their own, as the set-food
                // code.
                SellOrderItemDBModel extrObj = buildSellOrderItem(orderCache, extraMenu, extraMenuItem, NumberParser.parseInt(menuItem.categoryCode, 0), menuItem, seqModel);
                menuItemRows.add(extrObj);
            }
        }
        return menuItemRows;
    }

    /**
     * @param menuItem MenuItem.price必须是最终金额
     * @param parentItem 主项目
     */
    public static SellOrderItemDBModel buildSellOrderItem(OrderCache orderCache, MenuitemDBModel menuModel, MenuItem menuItem, int fiSetFoodCd, MenuItem
            parentItem, OrderSeqModel seqModel) {
        SellOrderItemDBModel sellorderitem = new SellOrderItemDBModel();
        //单号
        sellorderitem.fsSellNo = orderCache.orderID;
        sellorderitem.fiOrderSeq = menuItem.menuBiz.orderSeqID;
        sellorderitem.fsseq = menuItem.menuBiz.uniq;
        // An empty uniq gets a random UUID as fsseq. The creation lookup further down still
        // searches by menuBiz.uniq, so such a row always starts with fresh creation info and lver
        // 3.
        if (TextUtils.isEmpty(sellorderitem.fsseq)) {
            sellorderitem.fsseq = UUID.randomUUID().toString();
        }
        //日期
        sellorderitem.fsSellDate = orderCache.businessDate.contains("-") ? orderCache.businessDate : DateUtils.convertDateFormat(orderCache.businessDate, "yyyyMMdd", "yyyy-MM-dd");
        if (parentItem != null) {
            sellorderitem.fsSeq_M = parentItem.menuBiz.uniq;
        }
        sellorderitem.fsMSectionId = orderCache.currentSectionID;
        // Child rows take the parent's order mode. Other rows use their own.
        if (parentItem != null) {
            sellorderitem.fiOrderMode = parentItem.menuBiz.menuSellType;
        } else {
            sellorderitem.fiOrderMode = menuItem.menuBiz.menuSellType;
        }
        sellorderitem.fiItemCd = menuModel.fiItemCd;
        sellorderitem.fsItemId = menuModel.fsItemId;
        sellorderitem.fsItemName = menuItem.name;
        sellorderitem.fsItemName2 = menuModel.fsItemName2;
        sellorderitem.fsOrderUint = menuItem.currentUnit.fsOrderUint;
        sellorderitem.fdSalePrice = menuItem.currentUnit.fdSalePrice;
        // A missing or non-positive origin price is replaced by the sale price. This is written
        // back onto the item's current unit.
        if(menuItem.currentUnit.fdOriginPrice == null || menuItem.currentUnit.fdOriginPrice.compareTo(BigDecimal.ZERO) <= 0) {
            menuItem.currentUnit.fdOriginPrice = sellorderitem.fdSalePrice;
        }
        //原价
        if(menuItem.supportTimes()){
            sellorderitem.fdOriginalAmt = menuItem.currentUnit.fdSalePrice;
        }else{
            sellorderitem.fdOriginalAmt = menuItem.currentUnit.fdOriginPrice;
        }
        //会员价
        sellorderitem.fdVIPPrice = menuItem.currentUnit.fdVIPPrice;
        //单位ID
        sellorderitem.fiOrderUintCd = menuItem.currentUnit.fiOrderUintCd;
        sellorderitem.fsSpecialNote = menuItem.menuBiz.fsSpecialNote;
        // For items that are not packages, a non-empty selectedExtraStr and ";" are put in front
        // of the note and the general note.
        if (!menuItem.supportPackage()) {
            sellorderitem.fsNote = !TextUtils.isEmpty(menuItem.menuBiz.selectedExtraStr) ? menuItem.menuBiz
                    .selectedExtraStr + ";" + menuItem.menuBiz.note : menuItem.menuBiz.note;
            sellorderitem.fsGeneralNote = !TextUtils.isEmpty(menuItem.menuBiz.selectedExtraStr) ? menuItem.menuBiz
                    .selectedExtraStr + ";" + menuItem.menuBiz.fsGeneralNote : menuItem.menuBiz.fsGeneralNote;
        } else {
            sellorderitem.fsNote = menuItem.menuBiz.note;
            sellorderitem.fsGeneralNote = menuItem.menuBiz.fsGeneralNote;
        }
        //是否允许打折
        sellorderitem.fiIsDiscount = menuItem.supportDiscount() ? 1 : 0;
        //是否收取服务费
        sellorderitem.fiIsServiceFee = menuItem.supportServiceFee() ? 1 : 0;
        //是否可变价
        sellorderitem.fiIsEditPrice = menuItem.supportTimes() ? 1 : 0;
        //是否可变重
        sellorderitem.fiIsEditQty = menuItem.supportWeight() ? 1 : 0;
        //是否可赠送
        sellorderitem.fiIsGift = menuItem.supportGift() ? 1 : 0;
        //是否部门打印
        sellorderitem.fiIsPrn = menuModel.fiIsPrn;
        //是否超量
        sellorderitem.fiIsQtyAssess = menuItem.isOutOfStock() ? 1 : 0;
        //是否多部门打印
        sellorderitem.fiIsMulDept = menuModel.fiIsMulDept;
        MenuitemDBModel parentMenuItem = null;
        if (parentItem != null) {
            // The parent's menu definition is found by matching fiItemCd against the parent's
            // itemID.
            parentMenuItem = SqliteQuery.queryModel("posclientdb.sqlite", "select * from tbmenuitem where fiItemCd=" + sqlLiteral(parentItem
                    .itemID), MenuitemDBModel.class);
        }
        // A kind 4 item with no department of its own under a known parent follows the parent's
        // print flag. Flag 0 means no print. Flag 1 takes the parent's department and
        // multi-department flag. Any other parent flag keeps the flags copied from the item's own
        // definition and sets no department.
        if (menuModel.fiItemKind == 4 && TextUtils.isEmpty(menuModel.fsDeptId) && parentItem != null && parentMenuItem != null) {
            if (parentMenuItem.fiIsPrn == 0) {
                sellorderitem.fsDeptId = "";
                sellorderitem.fiIsPrn = 0;
                sellorderitem.fiIsMulDept = 0;
            } else if (parentMenuItem.fiIsPrn == 1) {
                sellorderitem.fiIsPrn = 1;
                sellorderitem.fsDeptId = parentMenuItem.fsDeptId;
                sellorderitem.fiIsMulDept = parentMenuItem.fiIsMulDept;
            }
        } else if (parentMenuItem != null) {
            //如果父订单不打 子单不打
            if (parentMenuItem.fiIsPrn == 0) {
                sellorderitem.fsDeptId = "";
                sellorderitem.fiIsPrn = 0;
                sellorderitem.fiIsMulDept = 0;
            } else if (parentMenuItem.fiIsPrn == 1 && parentMenuItem.fiIsSetDtlPrn == 1) {
                //套餐明细都打在套餐的部门
                sellorderitem.fsDeptId = parentMenuItem.fsDeptId;
                sellorderitem.fiIsMulDept = 0;
                sellorderitem.fiIsPrn = 1;
            } else {
                //如果主订单打， 则子单并不继承主单的打印部门，按自己的独立部门打印
                sellorderitem.fiIsPrn = 1;
                sellorderitem.fsDeptId = menuModel.fsDeptId;
                sellorderitem.fiIsMulDept = menuModel.fiIsMulDept;
            }
        } else {
            //部门ID
            sellorderitem.fsDeptId = menuModel.fsDeptId;
            //是否多部门打印
            sellorderitem.fiIsMulDept = menuModel.fiIsMulDept;
            //是否部门打印
            sellorderitem.fiIsPrn = menuModel.fiIsPrn;
        }

        // Kind 4 stays 4 under a parent. Any other child of a parent with a uniq becomes kind 3.
        // Without a parent uniq, the row keeps the definition's kind.
        if (parentItem != null) {
            //如果是套餐临时项 归临时项
            if (menuModel.fiItemKind == 4) {
                sellorderitem.fiOrderItemKind = 4;//临时套餐
            } else {
                //都是套餐明细
                sellorderitem.fiOrderItemKind = !TextUtils.isEmpty(parentItem.menuBiz.uniq) ? 3 : menuModel.fiItemKind;
            }
        } else {
            sellorderitem.fiOrderItemKind = (menuModel.fiItemKind);
        }
        sellorderitem.fsMenuClsId = menuModel.fsMenuClsId;
        sellorderitem.fsExpClsId = menuModel.fsExpClsId;
        sellorderitem.fsRevenueTypeId = menuModel.fsRevenueTypeId;
        // The menu class fills in a blank consumption or revenue category ID and supplies the
        // class name. Both category names are then looked up by the final IDs.
        MenuclsDBModel menuCls = MenuItemDao.findMenuClassById(menuModel.fsShopGUID, menuModel.fsMenuClsId);
        if (menuCls != null) {
            //餐消费类别ＩＤ
            if (TextUtils.isEmpty(sellorderitem.fsExpClsId)) {
                sellorderitem.fsExpClsId = menuCls.fsExpClsId;
            }
            //餐营收类别ＩＤ
            if (TextUtils.isEmpty(sellorderitem.fsRevenueTypeId)) {
                sellorderitem.fsRevenueTypeId = menuCls.fsRevenueTypeId;
            }
            sellorderitem.fsmenuclsname = menuCls.fsMenuClsName;
            sellorderitem.fsexpclsname = MenuItemDao.findExpClsName(orderCache.shopID, sellorderitem
                    .fsExpClsId);
            sellorderitem.fsrevenuetypename = MenuItemDao.findRevenueTypeName(orderCache.shopID, sellorderitem
                    .fsRevenueTypeId);
        }
        sellorderitem.fiSetFoodCd = fiSetFoodCd;
        //价格索引
        sellorderitem.fiPriceTag = (menuItem.useMemberPrice ? 3 : 0);
        //菜品制作状态
        sellorderitem.fiItemMakeSte = (menuItem.menuBiz.fiItemMakeState);
        //加急次数
        sellorderitem.fiHurryTimes = (menuItem.menuBiz.fiHurryTimes);
        //原加菜orderno
        sellorderitem.fsSourceSeq = ("");
        //原加菜加菜时间
        sellorderitem.fsSourceOrderTime = ("");
        //退菜用户ID
        sellorderitem.fsBackUserId = (menuItem.menuBiz.voidUserID);
        sellorderitem.fsBackUserName = (menuItem.menuBiz.voidUserName);
        //退菜原因
        sellorderitem.fsBackReason = (menuItem.menuBiz.voidReson);
        //赠菜员工ID
        sellorderitem.fsGiftUserId = (menuItem.menuBiz.giftUserID);
        sellorderitem.fsGiftUserName = (menuItem.menuBiz.giftUserName);
        //赠菜原因
        sellorderitem.fsGiftReason = (menuItem.menuBiz.giftReason);
        //折扣用户ID
        sellorderitem.fsDiscountUserId = (menuItem.menuBiz.discountUserID);
        sellorderitem.fsDiscountUserName = (menuItem.menuBiz.discountUserName);
        //打折原因
        sellorderitem.fsDiscountReason = menuItem.menuBiz.discountReason;
        //变价用户ID
        sellorderitem.fsEditPirceUserId = "";
        sellorderitem.fsEditPirceUserName = "";
        //变价原因
        sellorderitem.fsEditPirceReason = "";
        //内部序号
        sellorderitem.fiindex = 0;
        //原加菜单号
        sellorderitem.fsSourceSellNo = "";
        //菜品制作顺序号
        sellorderitem.fiItemMakeOrder = 0;
        //服务费率
        sellorderitem.fiServiceRate = orderCache.serviceRate;
        sellorderitem.fdServiceAmt = menuItem.menuBiz.priceService;
        sellorderitem.fiEraseNo = 0;
        sellorderitem.fsEraseTime = ("");

        //门店区域名称
        sellorderitem.fsmsectionname = SqliteQuery.queryString("posclientdb.sqlite", "select fsMSectionName from tbmsection where fsMSectionId=" + sqlLiteral(orderCache.currentSectionID));
        //部门名称
        sellorderitem.fsdeptname = DeptLookup.findDeptName(menuModel.fsDeptId);

        // Sell type 3 sets a gift time, falling back to the item's sell time when the gift time is
        // empty.
        if (menuItem.menuBiz.menuSellType == 3) {
            //赠菜时间
            sellorderitem.fsGifttime = (menuItem.menuBiz.giftTime);
            if (TextUtils.isEmpty(menuItem.menuBiz.giftTime)) {
                sellorderitem.fsGifttime = menuItem.menuBiz.menuSellTime;
            }
            //赠菜原因
            sellorderitem.fsGiftReason = menuItem.menuBiz.giftReason;
        }
        //退菜时间
        if (menuItem.menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0) {
            sellorderitem.fsBacktime = (menuItem.menuBiz.voidTime);
            if (TextUtils.isEmpty(menuItem.menuBiz.voidTime)) {
                sellorderitem.fsBacktime = menuItem.menuBiz.menuSellTime;
            }
        }
        //菜品售价 = 变价后价格
        sellorderitem.fdBargainPrice = menuItem.price;
        //加料总金额
        sellorderitem.fdAddPrice = menuItem.menuBiz.priceExtraTotal;
        //点菜数量
        sellorderitem.fdSaleQty = menuItem.menuBiz.buyNum;
        //折扣ID
        if (menuItem.menuBiz.selectDiscount != null) {
            sellorderitem.fiDiscountRate = menuItem.menuBiz.selectDiscount.fiDiscountRate;
            sellorderitem.fsDiscountId = menuItem.menuBiz.selectDiscount.fsDiscountId;
            sellorderitem.fsDiscountName = menuItem.menuBiz.selectDiscount.fsDiscountName;
        } else {
            sellorderitem.fiDiscountRate = 0;
        }
        //打折金额
        sellorderitem.fdDiscountAmt = menuItem.menuBiz.discountAmount;
        // Only discount ID "99999" copies the discount amount into fdfixedamount.
        if (menuItem.menuBiz.selectDiscount != null && TextUtils.equals(menuItem.menuBiz.selectDiscount.fsDiscountId, "99999")) {
            sellorderitem.fdfixedamount = menuItem.menuBiz.discountAmount;
        }
        //赠菜数量
        sellorderitem.fdGiftqty = menuItem.menuBiz.giftNum;
        //退菜数量
        sellorderitem.fdBackQty = menuItem.menuBiz.voidNum;
        //备注
        sellorderitem.fsBackremark = menuItem.menuBiz.voidReson;
        // Weighed item: the settle price is the price, and extras are added once, not per unit.
        // Any voided quantity zeroes the sale and puts price times void plus extras in back.
        // Otherwise a gift zeroes the sale the same way. Otherwise the sale is (quantity - gift -
        // back) × price + extras, floored at 0. Example: 1.5 at 20 with extras 2 gives 32.
        if (menuItem.supportWeight()) {
            sellorderitem.fdSettlePrice = menuItem.price;
            sellorderitem.fdSubTotal = sellorderitem.fdSaleQty.multiply(sellorderitem.fdSettlePrice).add(sellorderitem.fdAddPrice);//计重品没有折扣
            sellorderitem.fdOriginalAmt = (sellorderitem.fdSaleQty.subtract(sellorderitem.fdBackQty)).multiply(sellorderitem.fdOriginalAmt).add(sellorderitem.fdAddPrice);
            if (sellorderitem.fdBackQty.compareTo(BigDecimal.ZERO) > 0) {
                sellorderitem.fdSaleAmt = BigDecimal.ZERO;
                sellorderitem.fdBackAmt = (menuItem.price.multiply(menuItem.menuBiz.voidNum)).add(menuItem.menuBiz.priceExtraTotal);
            } else {
                if (sellorderitem.fdGiftqty.compareTo(BigDecimal.ZERO) > 0) {
                    sellorderitem.fdSaleAmt = BigDecimal.ZERO;
                    sellorderitem.fdGiftAmt = (menuItem.price.multiply(menuItem.menuBiz.giftNum)).add(menuItem.menuBiz.priceExtraTotal);
                } else {
                    BigDecimal fdsaleamt = ((sellorderitem.fdSaleQty.subtract(sellorderitem.fdGiftqty)).subtract(sellorderitem.fdBackQty));
                    if (fdsaleamt.compareTo(BigDecimal.ZERO) > 0) {
                        sellorderitem.fdSaleAmt = fdsaleamt.multiply(sellorderitem.fdSettlePrice).add(sellorderitem.fdAddPrice);
                    } else {
                        sellorderitem.fdSaleAmt = BigDecimal.ZERO;
                    }
                }
            }
        } else {
            // Ordinary item: the settle price is price plus extras. Example: quantity 3, gift 1,
            // back 1, price 10, extras 2, origin 10. Settle is 12, gift 12, back 12, subtotal 36,
            // sale (3-1-1)×12 = 12, and original (3-1)×12 = 24.
            sellorderitem.fdSettlePrice = (menuItem.price.add(menuItem.menuBiz.priceExtraTotal));
            //赠送金额 = (售价+加料)*赠送数量
            sellorderitem.fdGiftAmt = (menuItem.price.add(menuItem.menuBiz.priceExtraTotal)).multiply(menuItem.menuBiz.giftNum);
            //退菜金额 = 退菜数量*结算价
            sellorderitem.fdBackAmt = (menuItem.menuBiz.voidNum.multiply(sellorderitem.fdSettlePrice));
            sellorderitem.fdSubTotal = sellorderitem.fdSaleQty.multiply(sellorderitem.fdSettlePrice);//折前金额=订货数量*结算价
            sellorderitem.fdSaleAmt = (((sellorderitem.fdSaleQty.subtract(sellorderitem.fdGiftqty)).subtract
                    (sellorderitem.fdBackQty)).multiply(sellorderitem.fdSettlePrice));
            //只减去退的，不减赠的
            sellorderitem.fdOriginalAmt = (sellorderitem.fdSaleQty.subtract(sellorderitem.fdBackQty)).multiply(sellorderitem.fdOriginalAmt.add(menuItem.menuBiz.priceExtraTotal));
        }
        // After discount is sale minus the discount amount. When the sale is zero and a fixed
        // amount was set, it is forced to zero so no negative remains.
        sellorderitem.fdDisAfterAmt = sellorderitem.fdSaleAmt.subtract(sellorderitem.fdDiscountAmt);
        if (sellorderitem.fdSaleAmt.compareTo(BigDecimal.ZERO) == 0) {
            if (sellorderitem.fdfixedamount.compareTo(BigDecimal.ZERO) > 0) {
                //定额优惠时，销售金额为零则优惠后金额为零
                sellorderitem.fdDisAfterAmt = BigDecimal.ZERO;
            }
        }
        // The sale is scaled to 2 decimals, half up, only after the after-discount amount has been
        // taken from the unscaled value. fdSubTotal2 is what buildSell sums for discountable
        // items.
        sellorderitem.fdSaleAmt = sellorderitem.fdSaleAmt.setScale(2, BigDecimal.ROUND_HALF_UP);
        sellorderitem.fdSubTotal2 = sellorderitem.fdDisAfterAmt;

        // The split fields come from the package split values. For package details
        // buildMenuItemRows has already multiplied them by the packages still sold.
        sellorderitem.fiSplitStatus = menuItem.menuBiz.readSplite() ? 1 : 0;
        sellorderitem.fdSplitDisBeforeAmt = menuItem.menuBiz.packageSplitOrigin;
        sellorderitem.fdSplitDisAfterAmt = menuItem.menuBiz.packageSplitPrice;
        sellorderitem.fdSplitDisAmt = menuItem.menuBiz.packageSplitDiscount;

        //读取已保存的创建信息,没有则新建
        JSONObject updateData = SqliteQuery.queryJson("posclientdb.sqlite", "select fsCreateTime,fsCreateUserId,fsCreateUserName," +
                "lver,pver from tbSellOrderItem  where fsSeq=" + sqlLiteral(menuItem.menuBiz.uniq));
        String createID = orderCache.waiterID;
        String createName = orderCache.waiterName;
        if (seqModel != null && !TextUtils.isEmpty(seqModel.createWaiterID)) {
            createID = seqModel.createWaiterID;
            createName = seqModel.createWaiterName;
        }
        if (updateData != null && updateData.size() > 0) {
        } else {
            updateData = new JSONObject();
            updateData.put("fsCreateTime", menuItem.menuBiz.createTime);
            updateData.put("fsCreateUserId", createID);
            updateData.put("fsCreateUserName", createName);
            updateData.put("lver", 0);
            updateData.put("pver", 0);

        }
        // The host is the round's creating host when known, otherwise the order's current host.
        if (seqModel != null && !TextUtils.isEmpty(seqModel.createHostID)){
            sellorderitem.fsHostId = seqModel.createHostID;
        }else {
            sellorderitem.fsHostId = orderCache.currentHostID;
        }
        //操作信息
        sellorderitem.fsCreateTime = updateData.getString("fsCreateTime");
        sellorderitem.fsCreateUserId = updateData.getString("fsCreateUserId");
        sellorderitem.fsCreateUserName = updateData.getString("fsCreateUserName");
        sellorderitem.fsUpdateTime = DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss");
        //分店ID
        sellorderitem.fsshopguid = menuModel.fsShopGUID;
        // hassub is 1 when either list has entries, including when both do.
        sellorderitem.hassub = (!ListUtils.isNullOrEmpty(menuItem.menuBiz.selectedModifier) || !ListUtils
                .isNullOrEmpty(menuItem.menuBiz.selectedPackageItems)) ? 1 : 0;
        // lver is stored plus 3 and pver is kept, as for the header and round rows.
        sellorderitem.lver = updateData.getInteger("lver") + 3;
        sellorderitem.pver = updateData.getInteger("pver");
        // The order time joins the sell date with the order's create time, not the item's.
        sellorderitem.fsOrderTime = sellorderitem.fsSellDate + " " + orderCache.createTime;
        // Order mode 2 is saved as 1 and mode 4 as 3. The remap happens after print and kind logic
        // have already used the raw mode.
        if (sellorderitem.fiOrderMode == 2) {
            sellorderitem.fiOrderMode = 1;
        }
        if (sellorderitem.fiOrderMode == 4) {
            sellorderitem.fiOrderMode = 3;
        }
        sellorderitem.changePriceTimes = menuItem.menuBiz.currentPriceTimes;
        sellorderitem.mergedItemInfo = menuItem.mergedItemInfo;
        return sellorderitem;
    }

    //生成支付信息
    private static SellcheckDBModel buildCheckBill(PaySession info, List<SellreceiveDBModel> receives) {
        SellcheckDBModel checkbill = new SellcheckDBModel();
        //单号
        checkbill.fssellno = info.orderID;
        //结帐单号
        checkbill.fscheckbillno = info.billNO;
        //结账时间
        checkbill.fsCheckTime = info.payTime;
        //结账日期
        checkbill.fsSellDate = info.businessDate.contains("-") ? info.businessDate : DateUtils.convertDateFormat(info.businessDate, "yyyyMMdd", "yyyy-MM-dd");
        // With no shift in the session, an open shift (fiStatus '1') is used. If there is none,
        // the shift with the lowest status is used. The choice is written back into the session.
        if (TextUtils.isEmpty(info.currentShiftID)) {
            //如果没有值 取一个开班的班次 如果没有 按状态排序取第一个班次
            String _shift = SqliteQuery.queryString("posclientdb.sqlite", "select fsShiftId from tbshift where fiStatus='1' limit 1");
            info.currentShiftID = TextUtils.isEmpty(_shift) ? SqliteQuery.queryString("posclientdb.sqlite", "select fsShiftId from tbshift order by fiStatus asc limit 1") : _shift;
        }

        //班次ID
        checkbill.fsShiftId = info.currentShiftID;
        checkbill.fsshiftname = SqliteQuery.queryString("posclientdb.sqlite", "select fsShiftName from tbshift where fsShiftId=" + sqlLiteral(checkbill.fsShiftId));
        //已结消费
        checkbill.fdReceAmt = BigDecimal.ZERO;
        //法定实收
        checkbill.fdRealAmt = BigDecimal.ZERO;
        for (SellreceiveDBModel taxitem : receives) {
            // Receipts with status 13 add nothing. Every other receipt adds to the received
            // amount. Only those with fiIsCalcPaid 1 add to the real amount.
            if (taxitem.fiStatus != 13) {
                checkbill.fdReceAmt = checkbill.fdReceAmt.add(taxitem.fdReceMoney);
                if (taxitem.fiIsCalcPaid == 1) {
                    checkbill.fdRealAmt = checkbill.fdRealAmt.add(taxitem.fdReceMoney);
                }

                // A member pay code copies account number, name and amount into the credit fields.
                // When several receipts match, the last one in the list wins.
                if (PayCodeChecker.isMemberPayCode(taxitem.fspaymentid)) {
                    checkbill.fsCreditAccountId = taxitem.fsMiscno;
                    checkbill.fsCreditAccountName = taxitem.fsNote;
                    checkbill.fdDebtAmt = taxitem.fdReceMoney;
                }
            }
        }

        checkbill.fdInvoiceAmt = BigDecimal.ZERO;
        //结账标识
        checkbill.fiStatus = info.locked == 1 ? 2 : 1;
        //备注
        checkbill.fsNote = "";
        //结帐次数
        checkbill.fiCheckTimes = 1;
        //打印次数
        checkbill.fiPrintTimes = info.printbill;
        //结账复核人ID
        checkbill.fsVerifyUserId = "";
        //结账复核时间
        checkbill.fsVerifyTime = "";
        checkbill.locked = info.locked;

        //读取已保存的创建信息,没有则新建
        String currentUpdateTime = DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss");
        JSONObject updateData = SqliteQuery.queryJson("posclientdb.sqlite", "select fsCreateTime,lver,pver,fsCreateUserId," +
                "fsCreateUserName from tbSellCheck where fsSellNo=" + sqlLiteral(checkbill.fssellno)
                + " and fsCheckBillNo=" + sqlLiteral(checkbill.fscheckbillno));
        // Update user fields always come from the session's waiter. Creation fields come from a
        // stored row when there is one.
        String createID = info.waiterID;
        String createName = info.waiterName;
        if (updateData != null && updateData.size() > 0) {

        } else {
            updateData = new JSONObject();
            updateData.put("fsCreateTime", info.createTime);
            updateData.put("fsCreateUserId", createID);
            updateData.put("fsCreateUserName", createName);
            updateData.put("lver", 0);
            updateData.put("pver", 0);
        }
        //操作信息
        checkbill.fsHostId = info.currentHostID;
        checkbill.fsCreateTime = updateData.getString("fsCreateTime");
        checkbill.fsCreateUserId = updateData.getString("fsCreateUserId");
        checkbill.fsCreateUserName = updateData.getString("fsCreateUserName");
        checkbill.fsUpdateTime = currentUpdateTime;
        checkbill.fsUpdateUserId = createID;
        checkbill.fsUpdateUserName = createName;
        //店ID
        checkbill.fsshopguid = info.fsShopID;
        checkbill.lver = updateData.getInteger("lver") + 3;
        checkbill.pver = updateData.getInteger("pver");
        checkbill.replaceNoTrans();
        //更新单据的支付金额
        SqliteQuery.execSql("posclientdb.sqlite", new String[]{"update tbsell set fdPayAmt='" + checkbill.fdReceAmt.toPlainString() + "'" +
                ",fdRealAmt='" + checkbill.fdRealAmt.toPlainString() + "' " + "where fsSellno=" + sqlLiteral(checkbill.fssellno)});
        return checkbill;
    }

    /**
     * isSecondOrSub: 付款方式,本身保存是0,二次补余是1
     */
    private static SellreceiveDBModel buildSellReceive(PayModel payinfo, PaySession info, boolean isSecondOrSub) {
        SellreceiveDBModel pay = new SellreceiveDBModel();
        pay.fssellno = info.orderID;
        pay.fscheckbillno = info.billNO;
        pay.fiseq = payinfo.seq;
        pay.fspaymentid = payinfo.data.payTypeID;
        pay.fspaymenttypename = payinfo.data.payTypeGroupName;
        pay.fsPaymentTypeId = payinfo.data.payTypeGroupID;
        pay.fspaymentname = payinfo.data.payName;
        pay.fsSellDate = info.businessDate.contains("-") ? info.businessDate : DateUtils.convertDateFormat(info
                .businessDate, "yyyyMMdd", "yyyy-MM-dd");
        pay.fdForeignMoney = BigDecimal.ZERO;
        //兑换率
        pay.fdExchangeRate = payinfo.data.exchangeRate;

        //原始付款
        pay.fdPayMoney = payinfo.payAmount;
        //扣除找零后的实际收款。
        pay.fdReceMoney = payinfo.payAmount.subtract(payinfo.changeAmount);

        pay.fsMiscno = payinfo.businessInfo;
        pay.fiIsCalcPaid = payinfo.data.isCalcPaid ? 1 : 0;
        pay.fiIsCalcInvoice = payinfo.data.isCalcInvoice ? 1 : 0;
        // The payment type is 1 for second and sub payments and 0 for top-level ones. It is part
        // of the lookup key below.
        pay.fipaymenttype = isSecondOrSub ? 1 : 0;

        pay.fiStatus = payinfo.status;
        pay.fsNote = payinfo.showNote;
        pay.isRapidPay = payinfo.readRapid() ? 1 : 0;
        pay.isCouponMoney = payinfo.readOrderCut() ? 1 : 0;
        //会员卡号
        pay.fsbackup0 = payinfo.memberCardNO;
        // 第三方
        if (payinfo.readPledge()) {
            //押金
            pay.fiThirdType = pay.fiThirdType | 1;
        }
        if (payinfo.isPayPre()) {
            //预支付
            pay.fiThirdType = pay.fiThirdType | 2;
        }
        pay.fsbackup1 = payinfo.memberOrderID;
        // The member score is stored as text with String.valueOf.
        pay.fsbackup2 = String.valueOf(payinfo.memberCostScore);
        //操作信息
        JSONObject updateData = SqliteQuery.queryJson("posclientdb.sqlite", "select fsCreateTime,lver,pver from tbSellReceive where fsSellNo=" + sqlLiteral(pay.fssellno) + " and fsCheckBillNo=" + sqlLiteral(pay.fscheckbillno) + " and fiSeq=" + sqlLiteral(pay.fiseq) + " and fiPaymentType=" + sqlLiteral(pay.fipaymenttype));
        String createID = payinfo.waiterID;
        String createName = payinfo.waiterName;
        if (TextUtils.isEmpty(createID)) {
            createID = info.waiterID;
            createName = info.waiterName;
        }
        String updateID = payinfo.updateWaiterID;
        String updateName = payinfo.updateWaiterName;
        if (TextUtils.isEmpty(updateID)) {
            updateID = info.waiterID;
            updateName = info.waiterName;
        }
        // Only creation time, lver and pver come from a stored receipt. The creating user is
        // always taken from the payment, or from the session when the payment has none.
        if (updateData != null && updateData.size() > 0) {

        } else {
            updateData = new JSONObject();
            updateData.put("fsCreateTime", payinfo.createTime);
            updateData.put("fsCreateUserId", createID);
            updateData.put("fsCreateUserName", createName);
            updateData.put("lver", 0);
            updateData.put("pver", 0);
        }
        String currentUpdateTime = payinfo.updateTime;
        currentUpdateTime = TextUtils.isEmpty(currentUpdateTime) ? DateUtils.formatCurrent("yyyy-MM-dd HH:mm:ss") : currentUpdateTime;
        String currentHostID = payinfo.hostID;
        currentHostID = TextUtils.isEmpty(currentHostID) ? info.currentHostID : currentHostID;
        //操作信息
        pay.fsHostId = currentHostID;
        pay.fsCreateTime = updateData.getString("fsCreateTime");
        pay.fsCreateUserId = createID;
        pay.fsCreateUserName = createName;
        pay.fsUpdateTime = currentUpdateTime;
        pay.fsUpdateUserId = updateID;
        pay.fsUpdateUserName = updateName;
        pay.fsshopguid = info.fsShopID;
        // lver is stored plus 3 and pver is kept. A new receipt starts at lver 3.
        pay.lver = updateData.getInteger("lver") + 3;
        pay.pver = updateData.getInteger("pver");
        pay.replaceNoTrans();
        return pay;
    }
}
