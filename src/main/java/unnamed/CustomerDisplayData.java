/*
 * Builds the JSON shown on the customer-facing display for an order in progress and for a
 * checkout, and reads the switch that picks the idle content. Both builders reuse the single
 * DemoDataModel instance. Each one clears its item list and adds one ItemBean per line that is not
 * fully voided. It then sets the totals through mWSetSmBeen and serializes the result of
 * rebuildData. Because the model is shared, overlapping calls would mix their items. An empty item
 * list yields an empty string, which PresentationController treats as a signal to reset the
 * screen.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.mwviceshow.sunmi.bean.DemoDataModel;
import com.raldelor.android.mwviceshow.sunmi.bean.ItemBean;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;

public class CustomerDisplayData {

    /**
     *     生成点单客显数据的JSON，无菜品时返回空串
     */
    public static String buildOrderDisplayJson(DishOrderSession orderSession) {
        DemoDataModel model = DemoDataModel.getInstance();

        // Clearing first matters because the model is a singleton that still holds the items of
        // the previous build.
        model.items.clear();
        // Temporary order lines show their full buy count, since no void count is subtracted here.
        for (MenuItem item : orderSession.tempOrder.tempSelectedMenuList) {
            if (!item.hasAllVoid()) {
                ItemBean bean = new ItemBean();
                bean.setParam2(item.name);
                bean.setParam3(item.price.toString());
                bean.setParam4(item.menuBiz.buyNum.toString());
                bean.setParam5(item.menuBiz.totalPrice.toString());
                model.items.add(bean);
            }
        }
        BigDecimal totalPrice = BigDecimal.ZERO;
        BigDecimal totalCount = BigDecimal.ZERO;
        BigDecimal disCountPrice = BigDecimal.ZERO;

        OrderCache cache = orderSession.orderCache;
        // Without an order cache only the temporary lines count, and the three totals stay at zero
        // before the temporary totals are added below.
        if (cache != null) {
            for (MenuItem item : cache.originMenuList) {
                if (!item.hasAllVoid()) {
                    ItemBean bean = new ItemBean();
                    bean.setParam2(item.name);
                    bean.setParam3(item.price.toString());
                    // Saved lines show the quantity still ordered: buyNum 3 with voidNum 1 is
                    // displayed as 2.
                    bean.setParam4((item.menuBiz.buyNum.subtract(item.menuBiz.voidNum)).toString());
                    bean.setParam5(item.menuBiz.totalPrice.toString());
                    model.items.add(bean);
                }
            }

            BigDecimal couponPrice = BigDecimal.ZERO;
            if (orderSession.orderCache.couponCut != null) {
                // A coupon cut counts only when positive; a zero or negative amount leaves
                // couponPrice at zero.
                if (orderSession.orderCache.couponCut.fdCutmoney.compareTo(BigDecimal.ZERO) > 0) {
                    couponPrice = orderSession.orderCache.couponCut.fdCutmoney;
                }
            }

            // The coupon is taken off the cached menu total and added to the discount, so a total
            // of 100 with a coupon of 10 shows 90 payable and a discount 10 higher.
            totalPrice = cache.optTotalMenuPrice().subtract(couponPrice);
            totalCount = cache.totalCount;
            disCountPrice = cache.totalDiscountAmount.add(couponPrice);
        }
        // Totals are set before the empty check, so the shared model keeps them even when an empty
        // string is returned.
        model.mWSetSmBeen(totalPrice.add(orderSession.tempOrder.tempTotalPrice), totalCount.add(orderSession.tempOrder.tempTotalCount), disCountPrice.add(BigDecimal.ZERO));
        if (model.items.isEmpty()) {
            return "";
        }
        return JSON.toJSONString(model.rebuildData("示例客显", 12000));
    }

    /**
     *     生成收款客显数据的JSON，无菜品时返回空串
     */
    public static String buildPaymentDisplayJson(CheckoutData checkoutData) {
        DemoDataModel model = DemoDataModel.getInstance();
        model.items.clear();
        for (MenuItem item : checkoutData.menuList) {
            if (!item.hasAllVoid()) {
                ItemBean bean = new ItemBean();
                bean.setParam2(item.name);
                bean.setParam3(item.price.toString());
                bean.setParam4((item.menuBiz.buyNum.subtract(item.menuBiz.voidNum)).toString());
                bean.setParam5(item.menuBiz.totalPrice.toString());
                model.items.add(bean);
            }
        }
        // Here the empty check comes before the totals, so an empty payment leaves the model's
        // previous totals in place.
        if (model.items.isEmpty()) {
            return "";
        }

        BigDecimal disCountPrice = BigDecimal.ZERO;
        // Unlike the order display, the coupon amount is added whenever a coupon exists, with no
        // positive check.
        if (checkoutData.order.couponCut != null) {
            disCountPrice = checkoutData.order.discountAmt.add(checkoutData.order.couponCut.fdCutmoney);
        } else {
            disCountPrice = checkoutData.order.discountAmt;
        }
        // The count passed is the number of lines in menuList, fully voided ones included, not the
        // sum of quantities.
        model.mWSetSmBeen(checkoutData.order.totalPrice, new BigDecimal(checkoutData.menuList.size()), disCountPrice);
        return JSON.toJSONString(model.rebuildData("示例客显", 12000));
    }

    //客显同步开关
    public static boolean isCustomerDisplayEnabled() {
        // Returns true only when the stored value equals "0", which is also the default when
        // nothing is stored.
        String customerDisplaySwitch = PreferenceStore.getString(10004, "0");
        if (TextUtils.equals("0", customerDisplaySwitch)) {
            return true;
        } else {
            return false;
        }
    }
}
