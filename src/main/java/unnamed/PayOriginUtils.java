/*
 * Looks up payment methods and meal sections in the local mwclient.sqlite database and converts
 * payment rows into PayOriginModel objects. The payment finders build SQL text, passing
 * caller-supplied ids and notes through escapeSql, then hand the single PaymentDBModel result to
 * toPayOrigin. toPayOrigin copies the fields, packs yes/no flags into a config bitmask, parses the
 * color and validity dates, and renames two member payment ids. Payment type ids 30, 31 and 32
 * count as vouchers in the id check, the database check and the note lookup alike.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.raldelor.android.pos.component.member.net.model.MemberCouponModel;
import com.raldelor.android.pos.db.business.PaymentDBModel;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.sqlite.base.DBSimpleUtil;

import java.math.BigDecimal;
import java.util.List;

public class PayOriginUtils {
    /**
     * 根据当前时间，返回餐段ID
     */
    public static String findCurrentSectionId() {
        // Times are compared as strings, so the HH:mm:ss form only orders correctly if the stored
        // begin and end times use the same zero-padded layout.
        String nowtime = DateUtils.formatCurrent("HH:mm:ss");
        String section = DBSimpleUtil.sqlInfo("mwclient.sqlite", "select fsMSectionId from tbmsection where '" + nowtime + "'>=fsBeginTime and '" + nowtime + "'<=fsEndTime and fiStatus = '1' ");
        LogHelper.logSimple("2101", "bizsync/login 当前时间=" + nowtime + ";获取的餐段=" + section);
        if (TextUtils.isEmpty(section)) {
            // Fallback when no active section covers the current time: take the active section
            // with the latest end time that has already passed.
            section = DBSimpleUtil.sqlInfo("mwclient.sqlite", "select * from tbmsection where '" + nowtime + "'>=fsEndTime and fiStatus = '1' order by fsEndTime desc");
        }
        if (TextUtils.isEmpty(section)) {
            // Last fallback ignores status and takes the section with the latest end time overall;
            // the result can still be empty if the table has no rows.
            section = DBSimpleUtil.sqlInfo("mwclient.sqlite", "select * from tbmsection  order by fsEndTime desc");
        }
        return section;
    }

    /**
     * 构建备注字符串
     */
    public static String buildNoteText(List<NoteItemModel> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (NoteItemModel item : list) {
                if (item.num.compareTo(BigDecimal.ZERO) > 0) {
                    appendNoteItem(sb, item);
                }
            }
        }
        // Removes the trailing semicolon left by the last appended item, so items A (num 1) and B
        // (num 0) give "A", and an empty or null list gives "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private static void appendNoteItem(StringBuilder sb, NoteItemModel item) {
        sb.append(item.name);
        // A quantity of exactly one shows only the name, so A with num 1 gives "A;" while num 3
        // appends "x" and the formatted count.
        if (item.num.compareTo(BigDecimal.ONE) > 0) {
            sb.append("x").append(MoneyFormatter.toPlainString3(item.num, 0));
        }
        sb.append(";");
    }

    public static PayOriginModel getDefaultPayOrigin() {
        // Returns null when no payment row has this id, as findPayOriginById does.
        return PayOriginUtils.findPayOriginById("97201");
    }

    public static boolean isVoucherPayType(String paytypeid) {
        return TextUtils.equals(paytypeid, "30") || TextUtils.equals(paytypeid, "31") || TextUtils.equals(paytypeid, "32");
    }

    public static PayOriginModel findPayOriginById(String fspaymentID) {
        PaymentDBModel paymentDBModel = DBSimpleUtil.query("mwclient.sqlite", "SELECT tbpayment.*,tbpaymenttype.fsPaymentTypeName FROM tbpayment left outer join tbpaymenttype on tbpayment.fsPaymentTypeId=tbpaymenttype.fsPaymentTypeId where fsPaymentId='" + escapeSql(fspaymentID) + "'", PaymentDBModel.class);
        return toPayOrigin(paymentDBModel);
    }

    public static boolean isVoucherPaymentId(String fspaymentID) {
        String paytypeid = DBSimpleUtil.sqlInfo("mwclient.sqlite", "select fsPaymentTypeId from tbpayment where fsPaymentId='" + escapeSql(fspaymentID) + "'");
        return TextUtils.equals(paytypeid, "30") || TextUtils.equals(paytypeid, "31") || TextUtils.equals(paytypeid, "32");
    }

    public static PayOriginModel findPayOriginByNote(String note) {
        // The condition on tbpaymenttype in the WHERE clause drops rows with no matching type, so
        // only voucher-type payments with this note are returned.
        PaymentDBModel paymentDBModel = DBSimpleUtil.query("mwclient.sqlite", "SELECT tbpayment.*,tbpaymenttype.fsPaymentTypeName FROM tbpayment left outer join tbpaymenttype on tbpayment.fsPaymentTypeId=tbpaymenttype.fsPaymentTypeId where tbpayment.fsNote='" + escapeSql(note) + "' and tbpaymenttype.fsPaymentTypeId in ('30','31','32')", PaymentDBModel.class);
        return toPayOrigin(paymentDBModel);
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside its quoted literal; a null passes through and
        // is then concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static PayOriginModel toPayOrigin(PaymentDBModel paymentDBModel) {

        return toPayOrigin(paymentDBModel, null);

    }

    public static PayOriginModel toPayOrigin(PaymentDBModel paymentDBModel, MemberCouponModel memberCouponModel) {

        // Lookups that find no row therefore yield null instead of an empty model.
        if (paymentDBModel == null) {
            return null;

        }
        PayOriginModel payorigin = new PayOriginModel();
        payorigin.payTypeID = paymentDBModel.fsPaymentId;
        payorigin.payName = paymentDBModel.fsPaymentName;
        payorigin.payTypeGroupName = paymentDBModel.fsPaymentTypeName;
        payorigin.fsDiscountPaymentId = paymentDBModel.fsDiscountPaymentId;
        payorigin.fdDiscountRate = paymentDBModel.fdDiscountRate;
        payorigin.payTypeGroupID = paymentDBModel.fsPaymentTypeId;
        payorigin.defaultPrice = paymentDBModel.fdDefaultPrice;
        payorigin.isForeignCurrency = paymentDBModel.fiIsForeign == 1;
        payorigin.exchangeRate = paymentDBModel.fdExchangeRate;
        payorigin.isCalcPaid = paymentDBModel.fiIsCalcPaid == 1;
        payorigin.isCalcInvoice = paymentDBModel.fiIsCalcInvoice == 1;
        payorigin.isPremium = paymentDBModel.fiIsPremium == 1;
        payorigin.fiIsEffectiveDate = paymentDBModel.fiIsEffectiveDate;
        payorigin.fiVoucherPlatform = paymentDBModel.fiVoucherPlatform;
        // Dates are parsed only when the effective-date flag is 1; otherwise startTime and endTime
        // keep their defaults.
        if (paymentDBModel.fiIsEffectiveDate == 1) {
            payorigin.startTime = DateUtils2.parseDate(paymentDBModel.fsStarDate, "yyyy-MM-dd HH:mm").getTime();
            payorigin.endTime = DateUtils2.parseDate(paymentDBModel.fsEndDate, "yyyy-MM-dd HH:mm").getTime();
        }

        // Each flag sets its own bit, so a payment that counts as paid and is foreign adds 1 |
        // 0x10 = 17 to config.
        if (paymentDBModel.fiIsCalcPaid == 1) {
            payorigin.config |= 1;
        }

        if (paymentDBModel.fiIsCalcInvoice == 1) {
            payorigin.config |= 2;
        }

        if (paymentDBModel.fiIsPremium == 1) {
            payorigin.config |= 4;
        }

        if (paymentDBModel.fiIsPartAmtDiscount == 1) {
            payorigin.config |= 8;
        }

        if (paymentDBModel.fiIsForeign == 1) {
            payorigin.config |= 0x10;
        }

        try {
            // Values of one character or fewer are not parsed; any text Color.parseColor rejects
            // is caught below, and both cases set color to -1.
            if (!TextUtils.isEmpty(paymentDBModel.fscolor) && paymentDBModel.fscolor.length() > 1) {
                payorigin.color = Color.parseColor(paymentDBModel.fscolor);
            } else {
                payorigin.color = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            payorigin.color = -1;
        }

        payorigin.note = paymentDBModel.fsNote;
        payorigin.status = paymentDBModel.fiStatus;
        // Runs after payName was copied from the row, so these two ids always show the fixed names
        // rather than the stored ones.
        if (TextUtils.equals(paymentDBModel.fsPaymentId, "95001")) {
            payorigin.payName = "美味会员";
        } else if (TextUtils.equals(paymentDBModel.fsPaymentId, "95002")) {
            payorigin.payName = "美味积分";
        }
        payorigin.memberCouponModel = memberCouponModel;
        return payorigin;

    }

}
