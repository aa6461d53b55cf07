/*
 * Queries every discount available for an order and hands the server's answer to a ResultCallback.
 * Each menu item is turned into a DiscountMenuItem, and the list is sent through a socket API
 * proxy for DiscountApi. When a response reports success, onResponse turns the start and end date
 * strings on the single cash discount and on both discount lists into millisecond times, in place.
 * The callback method then routes the result by code: code 0 goes to onSuccess with the data, and
 * any other code goes to onFailure with the code and message.
 */
package com.raldelor.android.pos.business.order.view.discount;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.AllDiscountResponse;
import com.raldelor.android.pos.connect.business.discount.DiscountApi;
import com.raldelor.android.pos.connect.business.discount.DiscountMenuItem;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.CommonUtils;
import unnamed.DateUtils2;
import unnamed.SocketResponseListener;

public class AllDiscountLoader {


    /**
     * Returns at once; the outcome reaches resultCallback asynchronously. Every menu item needs a
     * non-null menuBiz and currentUnit, because their fields are read when building the request.
     */
    public static void fetchAllDiscounts(String orderId, List<MenuItem> menuItems, final ResultCallback<AllDiscountResponse> resultCallback) {
        List<DiscountMenuItem> discountMenuItems = new ArrayList<>();

        for (MenuItem menuItem : menuItems) {
            // The request identifies each item by its menuBiz uniq, item id, ordering unit code,
            // config flags and category code.
            discountMenuItems.add(new DiscountMenuItem(menuItem.menuBiz.uniq, menuItem.itemID, menuItem.currentUnit.fiOrderUintCd, menuItem.config, menuItem.categoryCode));
        }

        ApiProxyFactory.createWithResponseCallback(DiscountApi.class, new SocketResponseListener<AllDiscountResponse>() {
            @Override
            public void onResponse(SocketResponse socketResponse) {
                // Time conversion runs only for a successful response, so failed responses leave
                // the payload untouched.
                if (socketResponse.success()) {
                    AllDiscountResponse allDiscountResponse = (AllDiscountResponse) socketResponse.data;
                    convertDiscountTimes(allDiscountResponse.discountCash);
                    convertDiscountTimesList(allDiscountResponse.discountCutList);
                    // 所有的折扣信息列表
                    convertDiscountTimesList(allDiscountResponse.discountList);
                }
            }

            @Override
            public void callback(SocketResponse<AllDiscountResponse> socketResponse) {
                // Only code 0 counts as success here; every other code, negative ones included, is
                // reported as a failure with the server's message.
                if (socketResponse.code == 0) {
                    resultCallback.onSuccess(socketResponse.data);
                } else {
                    resultCallback.onFailure(socketResponse.code, socketResponse.message);
                }
            }
        }).queryAllDiscount(orderId, discountMenuItems);
    }


    /**
     * 将 开始时间与 结束时间 转换成 毫秒
     */
    private static void convertDiscountTimes(DiscountDBModel discount) {
        // A null discount, or one missing either date string, is skipped, so its startTime and
        // endTime keep whatever values they already had.
        if (discount == null || !CommonUtils.allNotEmpty(discount.fsStarDate, discount.fsEndDate)) {
            return;
        }
        // Both strings must match the minute-precision pattern; the parsed Date's getTime gives
        // epoch milliseconds.
        discount.startTime = DateUtils2.parseDate(discount.fsStarDate, "yyyy-MM-dd HH:mm").getTime();
        discount.endTime = DateUtils2.parseDate(discount.fsEndDate, "yyyy-MM-dd HH:mm").getTime();

    }

    /**
     * Converts each record in place; null entries are skipped by convertDiscountTimes.
     */
    private static void convertDiscountTimesList(List<DiscountDBModel> discountList) {
        for (DiscountDBModel discountDBModel : discountList) {
            convertDiscountTimes(discountDBModel);
        }
    }
}
