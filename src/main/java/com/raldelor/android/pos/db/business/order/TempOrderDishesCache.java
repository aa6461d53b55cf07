/*
 * Caches an order that is still being built: its table, waiter, diners, member card, channel
 * details and selected menu items, plus running totals derived from those items. The totals do not
 * update on their own, so after the item list or isMember changes, plusTempSelectedMenuAmount must
 * be called to reset them and recompute them from each item and its modifiers. The two opt methods
 * read single IDs out of thirdOrderID, which can hold several IDs joined by commas.
 */
package com.raldelor.android.pos.db.business.order;

import android.text.TextUtils;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.pay.PayModeConfig;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.MoneyFormatter;

public class TempOrderDishesCache extends BaseModel {

    public String fsmareaid = "";

    public String fsmtableid = "";

    public String fsmtablename = "";

    public int personNum = 0; //就餐人数

    /**
     * Every total below is summed from this list, so editing it leaves those totals stale until
     * plusTempSelectedMenuAmount runs again.
     */
    public List<MenuItem> tempSelectedMenuList = new ArrayList<>();

    public DiscountDBModel selectOrderDiscountCut = null;

    public String currentHostID = "";

    public String currentSectionID = "";

    public String businessDate = "";

    public String waiterID = "";

    public String waiterName = "";

    public String tempCreateTime = "";

    public String commitID = "";

    /**
     * Passed to each item's calcTotal during recalculation, so toggling it changes the item
     * totals.
     */
    public boolean isMember = false;

    @Deprecated
    public OrderMemberInfo memberInfoS = null;

    public String cardNo = "";

    //缓存临时订单实时数据
    public BigDecimal tempTotalCount = BigDecimal.ZERO;
    public BigDecimal tempTotalPrice = BigDecimal.ZERO;// 总支付金额
    public BigDecimal tempTotalMenuPrice = BigDecimal.ZERO;//总菜品金额
    public BigDecimal tempPriceTotalOriginAfterGift = BigDecimal.ZERO;//营业原价
    public BigDecimal tempTotalDiscountAmount = BigDecimal.ZERO;


    public BigDecimal tempTotalService = BigDecimal.ZERO;

    public boolean isRapidTempOrderCache;

    public int source = 0;

    //客户名称
    public String bookCustName = "";

    //客户电话
    public String phone = "";

    //线上单ID，默认为空
    public String thirdOrderID = "";

    public int eatType = 0;

    public int thirdBizType = 0;

    public String note = "";


    /**
     * Zeroes all running totals, then recalculates each item with the member flag and the current
     * pay mode before adding up its figures.
     */
    public void plusTempSelectedMenuAmount() {
        tempTotalPrice = BigDecimal.ZERO;
        tempTotalCount = BigDecimal.ZERO;
        tempPriceTotalOriginAfterGift = BigDecimal.ZERO;
        tempTotalDiscountAmount = BigDecimal.ZERO;
        tempTotalService = BigDecimal.ZERO;
        if (!tempSelectedMenuList.isEmpty()) {
            for (MenuItem item : tempSelectedMenuList) {
                item.calcTotal(isMember);
                item.processServiceFee(PayModeConfig.payModeValue);
                tempPriceTotalOriginAfterGift = tempPriceTotalOriginAfterGift.add(item.menuBiz.priceTotalOriginAfterGift);
                // 是否称重
                if (item.supportWeight()) {
                    // A weighed item counts as one piece whatever its weight: an item with buyNum
                    // 3 plus a weighed item of 0.75 gives a count of 4.
                    tempTotalCount = tempTotalCount.add(BigDecimal.ONE);
                } else {
                    tempTotalCount = tempTotalCount.add(item.menuBiz.buyNum);
                }

                tempTotalDiscountAmount = tempTotalDiscountAmount.add(item.menuBiz.discountAmount);
                tempTotalService = tempTotalService.add(item.menuBiz.priceService);
                if (!ListUtils.isNullOrEmpty(item.menuBiz.selectedModifier)) {
                    for (MenuItem modifier : item.menuBiz.selectedModifier) {
                        // Fully voided modifiers add nothing; the others add their price, discount
                        // and service as computed against the parent item.
                        if (!modifier.hasAllVoid()) {
                            tempPriceTotalOriginAfterGift = tempPriceTotalOriginAfterGift.add(modifier.calcRealMofierPriceBeforDiscount(item));
                            tempTotalDiscountAmount = tempTotalDiscountAmount.add(modifier.calcRealMofierDiscount(item));

                            tempTotalService = tempTotalService.add(modifier.calcRealMofierService(item));
                        }
                    }
                }
            }
        }

        // 服务费不计入总价
        tempTotalService = BigDecimal.ZERO;

        // The total is taken net of discount and then rounded to RoundingConfig.priceDecimalsAlt
        // places; for example, 100.00 original minus 15.00 discount gives 85.00.
        tempTotalPrice = tempPriceTotalOriginAfterGift.subtract(tempTotalDiscountAmount);

        tempTotalPrice = MoneyFormatter.round(tempTotalPrice, RoundingConfig.priceDecimalsAlt);

        tempTotalMenuPrice = tempTotalPrice;

        // tempTotalService was set to zero above, so this addition leaves tempTotalPrice equal to
        // tempTotalMenuPrice.
        tempTotalPrice = tempTotalPrice.add(tempTotalService);
    }

    /**
     * Returns the segment after the last comma, so "A,B,C" gives "C". Null or empty input comes
     * back unchanged, and "," splits into no segments, so it is also returned as is.
     */
    public String optLastThirdOrderID() {
        String value = thirdOrderID;
        if (!TextUtils.isEmpty(thirdOrderID)) {
            String[] arr = thirdOrderID.split(",");
            if (arr.length > 0) {
                value = arr[arr.length - 1];
            }
        }
        return value;
    }

    /**
     * Returns the segment before the first comma, so "A,B,C" gives "A" and ",B" gives an empty
     * string.
     */
    public String optFirstThirdOrderID() {
        String value = thirdOrderID;
        if (!TextUtils.isEmpty(thirdOrderID)) {
            String[] arr = thirdOrderID.split(",");
            if (arr.length > 0) {
                value = arr[0];
            }
        }
        return value;
    }
}
