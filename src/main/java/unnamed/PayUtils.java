/*
 * Payment-session helpers that read payment methods, section rows and promotion rules from
 * posclientdb.sqlite and keep a PaySession's list of pay entries in line with an OrderCache.
 * initPaySession fills a session and calls updateCutPayments, which rewrites existing order-cut
 * and pay-cut entries and then runs applyCutsToSession. Both add coupon and discount entries
 * through addCouponPay and addDiscountPay, which build them from payment rows via
 * createOrderCutPay, createPayCutPay and toPayOrigin. Their paths end in refreshSessionCuts, which
 * sets priceLeftToPay to the order total minus the net amounts already paid. Status 13 is the
 * value markPayCancelled writes, and the order-cut search passes over it.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;
import com.raldelor.android.pos.db.business.MSectionDBModel;
import com.raldelor.android.pos.db.business.PaymentDBModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.discount.CouponBargainModel;
import com.raldelor.android.pos.db.business.order.discount.CouponBaseModel;
import com.raldelor.android.pos.db.business.order.discount.CouponOrderMoney;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.db.business.pay.PaySession;
import com.raldelor.android.pos.db.business.pay.PaySessionCache;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 支付相关工具类
 */
public class PayUtils {

    /**
     * 生成编号
     * 规则：前缀+时分秒+一位随机数+后缀
     * @param prefix 前缀
     * @param source 后缀
     */
    public static String buildTimestampedId(String prefix, String source) {
        // Layout is prefix, HHmmss of the current time, one random digit 0-9, then source: prefix
        // P at 14:23:05 with digit 7 and source 01 gives P142305701. Two calls in the same second
        // with the same prefix and source produce the same id one time in ten.
        StringBuilder sb = new StringBuilder( prefix );
        sb.append( DateUtils.formatCurrent( "HHmmss" ) );
        sb.append( new Random().nextInt( 10 ) );
        sb.append( source );
        return sb.toString();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes for use inside quoted SQL literals; null stays null.
        return value == null ? null : value.replace( "'", "''" );
    }

    /**
     * Searches tbmsection in three steps, starting with the active row whose begin and end times
     * enclose now. HH:mm:ss is fixed width and zero padded, so the string comparisons order times
     * correctly when the columns use the same form.
     */
    public static MSectionDBModel getCurrentSection() {
        String time = DateUtils.formatCurrent( "HH:mm:ss" );
        String s = "select * from tbmsection where '" + time + "'>=fsBeginTime and '" + time + "'<=fsEndTime and fiStatus = '1' ";
        MSectionDBModel dbModel = SqliteQuery.queryModel( "posclientdb.sqlite", s, MSectionDBModel.class );
        LogHelper.logSimple("2301", "bizsync/login 当前时间=" + time + ";获取的餐段=" + (dbModel == null ? "null" : JSON.toJSONString(dbModel)));
        // First fallback: the active section that ended most recently before now, e.g. when the
        // current time falls between two sections.
        if (dbModel == null) {
            s = "select * from tbmsection where '" + time + "'>=fsEndTime and fiStatus = '1' order by fsEndTime desc";
            dbModel = SqliteQuery.queryModel( "posclientdb.sqlite", s, MSectionDBModel.class );
        }
        // Last fallback: any active section, latest end first; the result may still be null when
        // no active section exists.
        if (dbModel == null) {
            s = "select * from tbmsection where fiStatus = '1' order by fsEndTime desc";
            dbModel = SqliteQuery.queryModel( "posclientdb.sqlite", s, MSectionDBModel.class );
        }

        return dbModel;
    }

    /**
     * Same three-step search as getCurrentSection but returns only the id; the last fallback here
     * has no fiStatus filter, so it can return an inactive section.
     */
    public static String getCurrentSectionId() {
        String time = DateUtils.formatCurrent( "HH:mm:ss" );
        String s = "select fsMSectionId from tbmsection where '" + time + "'>=fsBeginTime and '" + time + "'<=fsEndTime and fiStatus = '1' ";
        String sectionId = SqliteQuery.queryString("posclientdb.sqlite", s);
        LogHelper.logSimple("2301", "bizsync/login 当前时间=" + time + ";获取的餐段=" + sectionId );
        if (TextUtils.isEmpty(sectionId)) {
            s = "select fsMSectionId from tbmsection where '" + time + "'>=fsEndTime and fiStatus = '1' order by fsEndTime desc";
            sectionId = SqliteQuery.queryString("posclientdb.sqlite", s);
        }
        if (TextUtils.isEmpty(sectionId)) {
            s = "select fsMSectionId from tbmsection  order by fsEndTime desc";
            sectionId = SqliteQuery.queryString("posclientdb.sqlite", s);
        }

        return sectionId;

    }

    /**
     * Splits notes into two semicolon-joined strings: index 0 holds notes with fiIsShow 1, index 1
     * the rest. Null notes and quantities of zero or less are left out, and a null num is set to
     * zero on the note itself. Both strings are empty, never null, when nothing qualifies.
     */
    public static String[] buildNoteTexts(List<NoteItemModel> allNotes) {
        String[] result = new String[2];
        final StringBuilder clickableBuilder = new StringBuilder();
        final StringBuilder normalBuilder = new StringBuilder();
        if (allNotes != null && allNotes.size() > 0) {
            for (NoteItemModel note : allNotes) {
                if (note == null) {
                    continue;
                }
                if (note.num == null) {
                    note.num = BigDecimal.ZERO;
                }
                if (note.num.compareTo(BigDecimal.ZERO) > 0) {
                    if (note.fiIsShow == 1) {
                        appendNoteItem(clickableBuilder, note);
                    } else {
                        appendNoteItem(normalBuilder, note);
                    }
                }
            }
        }
        // Drops the trailing ';' that appendNoteItem leaves after the last item, so A;B; becomes
        // A;B.
        if (normalBuilder.length() > 0) {
            normalBuilder.deleteCharAt(normalBuilder.length() - 1);
        }
        if (clickableBuilder.length() > 0) {
            clickableBuilder.deleteCharAt(clickableBuilder.length() - 1);
        }
        result[0] = clickableBuilder.toString();
        result[1] = normalBuilder.toString();
        return result;
    }

    /**
     * Writes the name, then x and the quantity from MoneyFormatter.toPlainString3 with second
     * argument 0 only when the quantity exceeds one, then a ';' separator.
     */
    private static void appendNoteItem(final StringBuilder builder, final NoteItemModel note) {
        builder.append(note.name);
        if (note.num.compareTo(BigDecimal.ONE) > 0) {
            builder.append("x");
            builder.append(MoneyFormatter.toPlainString3(note.num, 0));
        }
        builder.append(";");
    }

    /**
     * Looks up the payment's fsPaymentTypeId and checks it against the same three type ids as
     * isSpecialPaymentType.
     */
    public static boolean isSpecialPaymentId(String paymentId) {
        String paymentType = SqliteQuery.queryString(
                "posclientdb.sqlite", "select fsPaymentTypeId from tbpayment where fsPaymentId='" + escapeSql( paymentId ) + "'");
        return TextUtils.equals(paymentType, "30") || TextUtils.equals(paymentType, "31") || TextUtils.equals(paymentType, "32");
    }

    public static boolean isSpecialPaymentType(String paymentType) {
        return TextUtils.equals(paymentType, "30") || TextUtils.equals(paymentType, "31") || TextUtils.equals(paymentType, "32");
    }

    /**
     * Narrower than isSpecialPaymentType: only group id 30 counts, and po must not be null.
     */
    public static boolean isSpecialPayOrigin(PayOriginModel po) {
        return TextUtils.equals(po.payTypeGroupID, "30");
    }

    /**
     * Brings the coupon (order-cut) and discount (pay-cut) entries in line with the order, then
     * recomputes priceLeftToPay. With applyEnable false it still rewrites an existing order-cut
     * amount and can cancel a pay-cut, but it never adds entries or re-enables a pay-cut.
     */
    public static void applyCutsToSession(PaySession session, OrderCache orderCache, boolean applyEnable) {
        if (session == null || orderCache == null) {
            return;
        }
        // With an empty list, coupon money is matched against the full menu price, then coupon and
        // discount entries are added when their amounts are above zero.
        if (ListUtils.isNullOrEmpty( session.selectPayListFull )) {
            if (applyEnable) {
                // 寻找优惠券和折扣立减
                orderCache.calcCouponMoney(getOrderCouponMoneys(orderCache.businessDate),
                        orderCache.optTotalMenuPrice());
                addCouponPay(session, orderCache);
                addDiscountPay(session, orderCache);
            }
        } else {
            PayModel orderCut = null;
            PayModel payCut = null;
            PayModel specialCut = null;
            // Entries with status 13 are never taken as special or order-cut but can still be
            // taken as pay-cut, while a non-13 special or order-cut entry is not checked for
            // pay-cut. When several match, the last one wins.
            for (PayModel pm : session.selectPayListFull) {
                if (pm.status != 13) {
                    if (isSpecialPayOrigin(pm.data)) {
                        specialCut = pm;
                        continue;
                    } else if (pm.readOrderCut()) {
                        orderCut = pm;
                        continue;
                    }
                }
                if (pm.readPayCut()) {
                    payCut = pm;
                }
            }
            BigDecimal totalPrice = orderCache.optTotalMenuPrice();
            // The special entry's amount is taken off before coupon rules are matched, e.g. menu
            // 100 with a special payment of 30 checks coupons against 70.
            if (specialCut != null) {
                totalPrice = totalPrice.subtract(specialCut.payAmount);
            }
            orderCache.calcCouponMoney(getOrderCouponMoneys(orderCache.businessDate), totalPrice);
            if (orderCut != null) {
                // An existing order-cut entry is kept and only its amount is rewritten; it becomes
                // zero when no coupon applies any more.
                if (orderCache.couponCut == null) {
                    orderCut.payAmount = BigDecimal.ZERO;
                } else {
                    orderCut.payAmount = orderCache.couponCut.fdCutmoney;
                }
            } else if (applyEnable) {
                addCouponPay(session, orderCache);
            }

            if (payCut == null) {
                if (applyEnable) {
                    addDiscountPay(session, orderCache);
                }
            } else if (orderCache.selectOrderDiscountCut == null) {
                payCut.status = 13;
                payCut.payAmount = BigDecimal.ZERO;
            } else if (applyEnable) {
                payCut.status = 1;
                payCut.payAmount = orderCache.optDiscountCutAmt();
            }
        }
        // Runs on every path past the null check, so priceLeftToPay reflects the amounts set
        // above.
        refreshSessionCuts(session, orderCache);
    }

    /**
     * Loads active full-cut rules of classes 3 and 18003 whose fsBeginTime to fsEndTime range
     * covers businessDate, joined with their cut amounts, and keeps those whose plan type fits
     * that day. An empty date yields an empty list, but a query with no rows yields null, so
     * callers must handle both.
     */
    public static List<CouponOrderMoney> getOrderCouponMoneys(String businessDate) {
        List<CouponOrderMoney> orderCouponMoneys = null;
        if (TextUtils.isEmpty(businessDate)) {
            orderCouponMoneys = new ArrayList<>( 0 );
        } else {
            String sql = String.format( "select " +
                            "tbBargain.fsBargainId," +
                            "tbBargain.fsBargainName," +
                            "tbBargain.fsMSectionIdList," +
                            "tbBargain.fiPlanType," +
                            "tbBargain.fsPlanTypeValue," +
                            "tbCutMoney.fdFullmoney," +
                            "tbCutMoney.fdCutmoney," +
                            "tbCutMoney.fiDiscountRate," +
                            "tbCutMoney.fsPaymentId," +
                            "tbCutMoney.fifullcuttype " +
                            "from tbBargain " +
                            "inner join tbCutMoney on tbBargain.fsBargainId= tbCutMoney.fsBargainId " +
                            "where '%1s'>=tbBargain.fsBeginTime " +
                            "and " +
                            "'%2s'<=tbBargain.fsEndTime " +
                            "and tbBargain.fiStatus='1' " +
                            "and tbCutMoney.fiStatus='1' " +
                            "and tbBargain.fiBargainCls in ('3','18003')",
                    escapeSql( businessDate ), escapeSql( businessDate ) );
            orderCouponMoneys = SqliteQuery.queryList( "posclientdb.sqlite", sql, CouponOrderMoney.class );
            if (ListUtils.isNullOrEmpty( orderCouponMoneys )) {
                orderCouponMoneys = null;
            } else {
                orderCouponMoneys = filterByPlanType( businessDate, orderCouponMoneys );
            }
        }
        return orderCouponMoneys;
    }

    /**
     * Same selection as getOrderCouponMoneys for bargain rules of classes 1 and 18001 and their
     * items, with ':' stripped from the custom start and end times; unlike it, this returns an
     * empty list, not null, when no rows match.
     */
    public static List<CouponBargainModel> getBargainModels(String businessDate) {
        List<CouponBargainModel> bargainList = null;
        if (TextUtils.isEmpty(businessDate)) {
            bargainList = new ArrayList<>( 0 );
        } else {
            String sql = String.format( "select tbBargain.fsBargainId,tbBargain.fsBargainName,replace(tbBargain.fscustomendtime,':','') as customEnd,replace(tbBargain.fscustomstarttime,':','') as customStart,tbBargain.fsMSectionIdList,tbBargain.fiPlanType,tbBargain.fsPlanTypeValue,tbBargainitem.fiItemCd,tbBargainitem.fiOrderUintCd,tbBargainitem.fdBargainPrice from tbBargain inner join tbBargainitem on tbBargain.fsBargainId= tbBargainitem.fsBargainId where '%1s'>=tbBargain.fsBeginTime and '%2s'<=tbBargain.fsEndTime and tbBargain.fiStatus='1' and tbBargainitem.fiStatus='1' and tbBargain.fiBargainCls in ('1','18001')",
                    escapeSql( businessDate ), escapeSql( businessDate ) );
            bargainList = SqliteQuery.queryList( "posclientdb.sqlite", sql, CouponBargainModel.class );
            if (ListUtils.isNullOrEmpty( bargainList )) {
                bargainList = new ArrayList<>( 0 );
            } else {
                bargainList = filterByPlanType( businessDate, bargainList );
            }
        }
        return bargainList;
    }

    /**
     * Plan type 1 is always kept. Type 2 is kept when fsPlanTypeValue contains the weekday number
     * of businessDate as text, e.g. weekday 3 matches 1,3,5, and type 3 when it contains the MMdd
     * form of the date. Any other plan type, or an empty value, drops the rule. The checks are
     * substring matches on the stored text.
     */
    private static <T extends CouponBaseModel> List<T> filterByPlanType(String businessDate, List<T> list) {
        String dayOfWeek = DateUtils.weekdayOf( businessDate, "yyyy-MM-dd" ) + "";
        String dayOfDate = DateUtils.convertDateFormat( businessDate, "yyyy-MM-dd", "MMdd" );
        List<T> validatePlanTypeList = new ArrayList<>();
        for (T coupon : list) {
            switch (coupon.fiPlanType) {
                case 1:
                    validatePlanTypeList.add( coupon );
                    break;
                case 2:
                    if (!TextUtils.isEmpty( coupon.fsPlanTypeValue ) && coupon.fsPlanTypeValue.contains( dayOfWeek )) {
                        validatePlanTypeList.add( coupon );
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty( coupon.fsPlanTypeValue ) && coupon.fsPlanTypeValue.contains( dayOfDate )) {
                        validatePlanTypeList.add( coupon );
                    }
                    break;
            }
        }
        return validatePlanTypeList;
    }

    public static void refreshSessionCuts(PaySession session, OrderCache orderCache) {
        if (orderCache != null) {
            updatePriceLeftToPay( session, orderCache.optTotalPrice() );
        }
    }

    /**
     * priceLeftToPay is the total minus the net paid amount of entries passing checkEnable: a
     * total of 100 with one entry paying 120 and giving 20 change leaves 0. The result can go
     * negative.
     */
    public static void updatePriceLeftToPay(PaySession session, BigDecimal totalROrderPrice) {
        if (session != null && totalROrderPrice != null) {
            BigDecimal totalPaid = sumPaidAmounts( session.selectPayListFull );
            session.priceLeftToPay = totalROrderPrice.subtract( totalPaid );
        }
    }

    public static BigDecimal sumPaidAmounts(List<PayModel> payList) {
        return sumPaidAmountsFiltered( payList, false );
    }

    /**
     * With includeSelected true, every entry counts whether or not checkEnable passes; a null or
     * empty list sums to zero.
     */
    public static BigDecimal sumPaidAmountsFiltered(List<PayModel> payList, boolean includeSelected) {
        BigDecimal totalPaid = BigDecimal.ZERO;
        if (!ListUtils.isNullOrEmpty( payList )) {
            for (PayModel pm : payList) {
                totalPaid = totalPaid.add( getNetPaidAmount( pm, includeSelected ) );
            }
        }
        return totalPaid;
    }

    public static BigDecimal getPaidAmount(PayModel pm) {
        return getNetPaidAmount( pm, false );
    }

    /**
     * The net amount is payAmount minus changeAmount, plus the same for each entry in subPayList
     * and secondPayList: 50 paid with 0 change, plus a sub entry paying 30 with 5 change, gives
     * 75. Entries failing checkEnable count as zero unless includeSelected is set.
     */
    public static BigDecimal getNetPaidAmount(PayModel pm, boolean includeSelected) {
        BigDecimal totalPaid = BigDecimal.ZERO;
        if (pm != null && (pm.checkEnable() || includeSelected)) {
            totalPaid = totalPaid.add( pm.payAmount ).subtract( pm.changeAmount );
            if (pm.subPayList != null && pm.subPayList.size() > 0) {
                for (PayModel subPay : pm.subPayList) {
                    totalPaid = totalPaid.add( subPay.payAmount ).subtract( subPay.changeAmount );
                }
            }
            if (pm.secondPayList != null && pm.secondPayList.size() > 0) {
                for (PayModel subPay : pm.secondPayList) {
                    totalPaid = totalPaid.add( subPay.payAmount ).subtract( subPay.changeAmount );
                }
            }
        }
        return totalPaid;
    }

    public static PayOriginModel getPaymentByRefParam(String objID) {
        // Looks up the payment whose id is stored as fsParamValue of the parameter objID.
        String sql = "SELECT tbpayment.*,tbpaymenttype.fsPaymentTypeName FROM tbpayment left outer join tbpaymenttype on tbpayment.fsPaymentTypeId=tbpaymenttype.fsPaymentTypeId where fsPaymentId=(select fsParamValue from tbParamValue where fsParamId='" + escapeSql( objID ) + "')";
        PaymentDBModel paymentDBModel = SqliteQuery.queryModel( "posclientdb.sqlite", sql, PaymentDBModel.class );
        return toPayOrigin( paymentDBModel );
    }

    public static PayOriginModel getPaymentById(String paymentID) {
        String sql = "SELECT tbpayment.*,tbpaymenttype.fsPaymentTypeName FROM tbpayment left outer join tbpaymenttype on tbpayment.fsPaymentTypeId=tbpaymenttype.fsPaymentTypeId where fsPaymentId='" + escapeSql( paymentID ) + "'";
        PaymentDBModel paymentDBModel = SqliteQuery.queryModel( "posclientdb.sqlite", sql, PaymentDBModel.class );
        return toPayOrigin( paymentDBModel );
    }

    public static PayOriginModel getSpecialPaymentByNote(String note) {
        // Limited to payment types 30, 31 and 32, the same set isSpecialPaymentType accepts.
        String sql = "SELECT tbpayment.*,tbpaymenttype.fsPaymentTypeName FROM tbpayment left outer join tbpaymenttype on tbpayment.fsPaymentTypeId=tbpaymenttype.fsPaymentTypeId where tbpayment.fsNote='" + escapeSql( note ) + "' and tbpaymenttype.fsPaymentTypeId in ('30','31','32')";
        PaymentDBModel paymentDBModel = SqliteQuery.queryModel( "posclientdb.sqlite", sql, PaymentDBModel.class );
        return toPayOrigin( paymentDBModel );
    }

    public static PayOriginModel toPayOrigin(PaymentDBModel paymentDBModel) {
        return toPayOriginWithCoupon( paymentDBModel, null );
    }

    /**
     * Copies a payment row into a PayOriginModel; null input gives null. memberCouponModel is
     * attached as given and may be null.
     */
    public static PayOriginModel toPayOriginWithCoupon(PaymentDBModel paymentDBModel, MemberCouponModel memberCouponModel) {
        if (paymentDBModel == null) {
            return null;
        }
        PayOriginModel po = new PayOriginModel();
        po.payTypeID = paymentDBModel.fsPaymentId;
        po.payName = paymentDBModel.fsPaymentName;
        po.payTypeGroupName = paymentDBModel.fsPaymentTypeName;
        po.fsDiscountPaymentId = paymentDBModel.fsDiscountPaymentId;
        po.fdDiscountRate = paymentDBModel.fdDiscountRate;
        po.payTypeGroupID = paymentDBModel.fsPaymentTypeId;
        po.defaultPrice = paymentDBModel.fdDefaultPrice;
        po.isForeignCurrency = paymentDBModel.fiIsForeign == 1;
        po.exchangeRate = paymentDBModel.fdExchangeRate;
        po.isCalcPaid = paymentDBModel.fiIsCalcPaid == 1;
        po.isCalcInvoice = paymentDBModel.fiIsCalcInvoice == 1;
        po.isPremium = paymentDBModel.fiIsPremium == 1;
        po.fiIsEffectiveDate = paymentDBModel.fiIsEffectiveDate;
        po.fiVoucherPlatform = paymentDBModel.fiVoucherPlatform;
        // Start and end are parsed from yyyy-MM-dd HH:mm text into epoch milliseconds only when
        // the effective-date flag is 1; otherwise they keep their defaults.
        if (paymentDBModel.fiIsEffectiveDate == 1) {
            po.startTime = DateUtils2.parseDate( paymentDBModel.fsStarDate, "yyyy-MM-dd HH:mm" ).getTime();
            po.endTime = DateUtils2.parseDate( paymentDBModel.fsEndDate, "yyyy-MM-dd HH:mm" ).getTime();
        }

        // config packs the flags as bits: calc-paid 1, calc-invoice 2, premium 4, part-amount
        // discount 8, foreign 0x10. A foreign calc-paid payment gets 0x11, which is 17. The bits
        // are ORed onto the existing value.
        if (paymentDBModel.fiIsCalcPaid == 1) {
            po.config |= 1;
        }
        if (paymentDBModel.fiIsCalcInvoice == 1) {
            po.config |= 2;
        }
        if (paymentDBModel.fiIsPremium == 1) {
            po.config |= 4;
        }
        if (paymentDBModel.fiIsPartAmtDiscount == 1) {
            po.config |= 8;
        }
        if (paymentDBModel.fiIsForeign == 1) {
            po.config |= 0x10;
        }
        try {
            // Values shorter than two characters, and any that Color.parseColor rejects, fall back
            // to white.
            if (!TextUtils.isEmpty( paymentDBModel.fscolor ) && paymentDBModel.fscolor.length() > 1) {
                po.color = Color.parseColor( paymentDBModel.fscolor );
            } else {
                po.color = Color.WHITE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            po.color = Color.WHITE;
        }

        po.note = paymentDBModel.fsNote;
        po.status = paymentDBModel.fiStatus;

        // Two fixed payment ids get fixed display names in place of the stored name.
        if (TextUtils.equals( paymentDBModel.fsPaymentId, "95001" )) {
            po.payName = "美味会员";
        } else if (TextUtils.equals( paymentDBModel.fsPaymentId, "95002" )) {
            po.payName = "美味积分";
        }

        po.memberCouponModel = memberCouponModel;

        return po;
    }

    /**
     * Sets status 13 on the entry and on every entry of its subPayList and secondPayList; null
     * does nothing.
     */
    public static void markPayCancelled(PayModel pm) {
        if (pm != null) {
            pm.status = 13;
            if (pm.subPayList != null && pm.subPayList.size() > 0) {
                for (PayModel subPay : pm.subPayList) {
                    subPay.status = 13;
                }
            }
            if (pm.secondPayList != null && pm.secondPayList.size() > 0) {
                for (PayModel subPay : pm.secondPayList) {
                    subPay.status = 13;
                }
            }
        }
    }

    /**
     * Adds an order-cut entry only for a coupon cut above zero. lastSeq is raised first so the
     * entry gets the next number, and lowered again when the payment row is not found, keeping seq
     * gapless: lastSeq 3 gives seq 4, or stays 3 on failure. selectPayListFull must not be null.
     */
    public static void addCouponPay(PaySession pd, OrderCache cache) {
        if (cache.couponCut != null && cache.couponCut.fdCutmoney.compareTo( BigDecimal.ZERO ) > 0) {
            pd.lastSeq += 1;
            PayModel payModel = createOrderCutPay( pd.lastSeq, cache.couponCut.fsPaymentId, cache.couponCut.fdCutmoney );
            if (payModel != null) {
                pd.selectPayListFull.add( payModel );
            } else {
                pd.lastSeq -= 1;
            }
        }
    }

    /**
     * Same pattern as addCouponPay for the whole-order discount, always booked under payment id
     * 90002 with the fdddv amount.
     */
    public static void addDiscountPay(PaySession pd, OrderCache cache) {
        if (cache.selectOrderDiscountCut != null && cache.selectOrderDiscountCut.fdddv.compareTo( BigDecimal.ZERO ) > 0) {
            pd.lastSeq += 1;
            PayModel payModel = createPayCutPay( pd.lastSeq, "90002", cache.selectOrderDiscountCut.fdddv );
            if (payModel != null) {
                pd.selectPayListFull.add( payModel );
            } else {
                pd.lastSeq -= 1;
            }
        }
    }

    /**
     * Returns null when paymentTypeId matches no payment, which callers use to undo their seq
     * bump. The amount is rounded half up to two places, so 12.345 becomes 12.35.
     */
    public static PayModel createOrderCutPay(int seq, String paymentTypeId, BigDecimal payAmount) {
        PayOriginModel po = PayUtils.getPaymentById( paymentTypeId );
        if (po == null) {
            return null;
        }
        PayModel pm = new PayModel();
        pm.data = po;
        pm.seq = seq;
        pm.writeOrderCut();
        pm.payAmount = payAmount.setScale( 2, BigDecimal.ROUND_HALF_UP );
        return pm;
    }

    /**
     * Like createOrderCutPay, but flags the entry as a pay-cut and sets its display note.
     */
    public static PayModel createPayCutPay(int seq, String paymentTypeId, BigDecimal payAmount) {
        PayOriginModel po = PayUtils.getPaymentById( paymentTypeId );
        if (po == null) {
            return null;
        }
        PayModel pm = new PayModel();
        pm.data = po;
        pm.seq = seq;
        pm.writePayCut();
        pm.showNote = "整单立减";
        pm.payAmount = payAmount.setScale( 2, BigDecimal.ROUND_HALF_UP );
        return pm;
    }

    /**
     * Returns session unchanged, possibly null, when the order or its id is missing. An empty
     * billNO marks a first call: only then are the shop, the bill number and the initial coupon
     * and discount entries set. Host, waiter id and waiter name are filled only where still empty,
     * so later calls keep earlier values.
     */
    public static PaySession initPaySession(PaySession session, OrderCache cache, int orderMark, String hostID, String waiterID, String waiterName) {
        if (cache == null || TextUtils.isEmpty( cache.orderID )) {
            return session;
        }
        if (session == null) {
            session = new PaySession();
        }

        session.orderID = cache.orderID;
        session.businessDate = cache.businessDate;

        // Prefers a shift with fiStatus 1; otherwise takes the one with the lowest fiStatus.
        String s = "select fsShiftId from tbshift where fiStatus='1' limit 1";
        session.currentShiftID = SqliteQuery.queryString( "posclientdb.sqlite", s );
        if (TextUtils.isEmpty( session.currentShiftID )) {
            s = "select fsShiftId from tbshift order by fiStatus asc limit 1";
            session.currentShiftID = SqliteQuery.queryString( "posclientdb.sqlite", s );
        }
        if (TextUtils.isEmpty( session.billNO )) {
            session.fsShopID = cache.shopID;

            session.billNO = String.valueOf( orderMark );

            addCouponPay( session, cache );

            //整单立减
            addDiscountPay( session, cache );
        }
        refreshSessionCuts( session, cache );
        updateCutPayments( session, cache );

        if (TextUtils.isEmpty( session.currentHostID )) {
            session.currentHostID = hostID;
        }

        if (TextUtils.isEmpty( session.waiterID )) {
            session.waiterID = waiterID;
        }

        if (TextUtils.isEmpty( session.waiterName )) {
            session.waiterName = waiterName;
        }

        return session;
    }

    /**
     * Updates cut entries in place and adds missing ones. For orders where thirdOrder is false, it
     * then runs applyCutsToSession with applyEnable true, which matches coupons again and
     * refreshes priceLeftToPay; for other orders priceLeftToPay is not recomputed here.
     */
    public static void updateCutPayments(PaySession pd, OrderCache cache) {
        if (pd == null || cache == null) {
            return;
        }

        boolean orderCutUpdated = false;
        PayModel discountPayModel = null;
        // With an empty list nothing is added here; for orders where thirdOrder is false, the
        // applyCutsToSession call below covers that case.
        if (!ListUtils.isNullOrEmpty( pd.selectPayListFull )) {
            for (PayModel pm : pd.selectPayListFull) {
                // Only non-13 entries count as order-cut, while pay-cut matches any status; with
                // several pay-cuts, the last one is kept.
                if (pm.status != 13 && pm.readOrderCut()) {
                    if (cache.couponCut == null) {
                        pm.payAmount = BigDecimal.ZERO;
                    } else {
                        pm.payAmount = cache.couponCut.fdCutmoney;
                    }
                    orderCutUpdated = true;
                }
                if (pm.readPayCut()) {
                    discountPayModel = pm;
                }
            }
            if (!orderCutUpdated) {
                // 优惠券
                addCouponPay( pd, cache );
            }

            if (discountPayModel == null) {
                // 整单立减
                addDiscountPay( pd, cache );
            } else {
                if (cache.selectOrderDiscountCut == null) {
                    discountPayModel.status = 13;
                    discountPayModel.payAmount = BigDecimal.ZERO;
                } else {
                    discountPayModel.status = 1;
                    discountPayModel.payAmount = cache.optDiscountCutAmt();
                }
            }
        }
        if (!cache.thirdOrder()) {
            applyCutsToSession(pd, cache, true);
        }
    }

    /**
     * Collects entries with status 1 that isPayPre accepts from the cached session; the list is
     * empty when the session or its list is missing.
     */
    public static List<PayModel> getPrepaidList(String orderID) {
        List<PayModel> prepaidList = new ArrayList<>();
        PaySession ps = PaySessionCache.loadSession( orderID );
        if (ps == null || ListUtils.isNullOrEmpty( ps.selectPayListFull )) {
            return prepaidList;
        }
        for (PayModel pm : ps.selectPayListFull) {
            if (pm.status == 1 && pm.isPayPre()) {
                prepaidList.add( pm );
            }
        }
        return prepaidList;
    }

    /**
     * 获取预付单已付金额
     */
    public static BigDecimal getPrepaidTotal(String orderID) {
        BigDecimal prepaidTotal = BigDecimal.ZERO;
        PaySession ps = PaySessionCache.loadSession( orderID );
        if (ps == null) {
            return prepaidTotal;
        }
        if (ListUtils.isNullOrEmpty( ps.selectPayListFull )) {
            return prepaidTotal;
        }
        for (PayModel pm : ps.selectPayListFull) {
            // Sums payAmount only, without subtracting changeAmount, over the same entries
            // getPrepaidList selects.
            prepaidTotal = pm.status == 1 && pm.isPayPre() ? prepaidTotal.add( pm.payAmount ) : prepaidTotal;
        }
        return prepaidTotal;
    }
}
