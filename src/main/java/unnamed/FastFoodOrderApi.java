/*
 * Declares the fast-food order lifecycle: starting, querying, ordering and returning items,
 * ending, releasing, listing and member changes. Most methods report through a callback;
 * unlockOrder takes none, and isOrderLocked answers synchronously with a boolean. The static
 * doDiscount is the only member with a body. It calls the FastFoodApi proxy directly, so it works
 * without any implementation of the interface.
 */
package unnamed;

import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.connect.business.fastfood.OnlyOrderMenuItemsResponse;
import com.raldelor.android.pos.connect.business.fastfood.StartFastFoodOrderResponse;
import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public interface FastFoodOrderApi {
    void startFastFoodOrder(String orderId, ResultCallback<StartFastFoodOrderResponse> resultCallback);

    void queryFastFoodOrder(String token, String address, ResultCallback<String> resultCallback);

    void orderMenuItems(String orderId, ArrayList<MenuItem> menuItems, String remark, ResultCallback<OnlyOrderMenuItemsResponse> resultCallback);

    /**
     * Takes an ActionResultCallback, which reports a boolean and a message, instead of a typed
     * ResultCallback.
     */
    void setOrderListener(String orderId, ActionResultCallback orderListener);

    void endFastFoodOrder(String orderId, ResultCallback<StartFastFoodOrderResponse> resultCallback);

    void releaseFastFoodOrder(String token, String address, ResultCallback<String> resultCallback);

    void returnMenuItems(String orderId, ArrayList<MenuItem> menuItems, String remark, ResultCallback<OnlyOrderMenuItemsResponse> resultCallback);

    void unlockOrder(CheckoutData checkoutData);

    void listFastFoodOrders(String address, ResultCallback<List<FastFoodSimpInfo>> resultCallback);

    void changeOrderMember(String orderId, String memberSn, ResultCallback<ChangeOrderWithMemberResponse> resultCallback);

    /**
     * Answers directly from the given CheckoutData, with no callback, so the caller gets the
     * result before the call returns.
     */
    boolean isOrderLocked(CheckoutData checkoutData);

    /**
     * 快餐折扣/赠送/抹零提交到业务中心（discount/doDiscountForFastFood）；reason 为授权人或会员号。
     */
    static void doDiscount(String orderId, ArrayList<String> uniqs, boolean useMemberPrice, boolean gift, boolean cleanAllDiscount,
                           String fsDiscountId, String fsDiscountCutId, String reason, final ResultCallback<FastFoodDoDiscountResponse> callback) {
        // success() decides the branch: the full FastFoodDoDiscountResponse goes to onSuccess,
        // while failure passes code and message. Arguments reach the proxy in its own order:
        // fsDiscountCutId before fsDiscountId, then useMemberPrice, gift, reason, uniqs and
        // cleanAllDiscount.
        ApiProxyFactory.createWithCallback(FastFoodApi.class, new SocketCallback<FastFoodDoDiscountResponse>() {
            @Override
            public void onResponse(SocketResponse<FastFoodDoDiscountResponse> response) {
                if (response.success()) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        }).doDiscountForFastFood(orderId, fsDiscountCutId, fsDiscountId, useMemberPrice, gift, reason, uniqs, cleanAllDiscount);
    }
}
