/*
 * Extends the order row model with its item lines and payment details, and turns the stored
 * amounts and status code into display text. optSubTotal picks which amount to show from the sell,
 * distribution and real amounts. optStatus and optPayState both read fistatus but group the codes
 * differently: one gives a distinct label per known code, the other only the payment side of it.
 */
package com.raldelor.android.pos.component.datasync.net.model;

import com.raldelor.android.pos.db.business.WechatOrderDBModel;
import com.raldelor.android.pos.db.business.WechatOrderItemDBModel;
import com.raldelor.android.pos.db.business.WechatPayDetailDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.MoneyFormatter;

public class WechatOrderModel extends WechatOrderDBModel {

    /**
     * Both lists start empty rather than null, so callers can iterate them before any data is
     * filled in.
     */
    public List<WechatOrderItemDBModel> orderitem = new ArrayList<WechatOrderItemDBModel>();
    public List<WechatPayDetailDBModel> paydetail = new ArrayList<WechatPayDetailDBModel>();
    /**
     * 本地订单号 (not a column)
     */
    public String localOrderId = "";

    /**
     * When the sell amount is present and positive, the distribution amount is added if it is also
     * positive; otherwise the real amount is used. For example, sell 20.00 with distribution 3.00
     * formats 23.00, sell 20.00 with distribution 0 formats 20.00, and a null or zero sell amount
     * formats fdrealamount.
     */
    public String optSubTotal() {
        if (fdsellamount != null && fdsellamount.compareTo(BigDecimal.ZERO) > 0) {
            if (fddistribution != null && fddistribution.compareTo(BigDecimal.ZERO) > 0) {
                return MoneyFormatter.toMoneyString(fdsellamount.add(fddistribution));
            } else {
                return MoneyFormatter.toMoneyString(fdsellamount);
            }
        } else {
            return MoneyFormatter.toMoneyString(fdrealamount);
        }
    }

    /**
     * Maps the known status codes 0 to 7, 11 and 12 to labels, from new order through refund
     * failed and payment failed; any other code, such as 8, is returned as its plain number text.
     */
    public String optStatus() {
        String statusTxt = "";
        switch (fistatus) {
            case 0:
                statusTxt = "新订单";
                break;
            case 1:
                statusTxt = "备餐中";
                break;
            case 2:
                statusTxt = "已完成";
                break;
            case 3:
                statusTxt = "已取消";
                break;
            case 4:
                statusTxt = "商家取消";
                break;

            case 5:
                statusTxt = "退款中";
                break;
            case 6:
                statusTxt = "退款成功";
                break;
            case 7:
                statusTxt = "退款失败";
                break;

            case 11:
                statusTxt = "未支付";
                break;
            case 12:
                statusTxt = "支付失败";
                break;
            default:
                statusTxt = "" + fistatus;
                break;
        }
        return statusTxt;
    }

    /**
     * Unlike optStatus, codes 3 and 4 share the cancelled label and 11 and 12 share unpaid. Every
     * code not listed falls to paid, including 0, 1, 2 and 7.
     */
    public String optPayState() {
        String status = "";
        switch (fistatus) {
            case 3:
            case 4:
                status = "已取消";
                break;
            case 5:
                status = "退款中";
                break;
            case 6:
                status = "已退款";
                break;
            case 11:
            case 12:
                status = "未支付";
                break;
            default:
                status = "已支付";
                break;
        }
        return status;
    }

    public String optInvoice() {
        return fsinvoicename;
    }

}
