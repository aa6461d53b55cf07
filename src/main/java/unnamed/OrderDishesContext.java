/*
 * Bundles the ordering page's host activity and order session for its child views and offers a
 * shortcut for changing the order's member.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.member.api.MemberRequests;
import com.raldelor.android.pos.connect.business.bean.ChangeOrderWithMemberResponse;

/**
 * 点菜页交给其子视图的上下文：宿主页面与点菜状态
 */
public class OrderDishesContext {
    public BaseActivity2 host;
    public DishOrderSession state;

    public OrderDishesContext(BaseActivity2 host, DishOrderSession state) {
        this.host = host;
        this.state = state;
    }

    /**
     * 解除订单上的会员
     */
    public void unbindMember(String orderId, String cardNo, ResultCallback<ChangeOrderWithMemberResponse> callback) {
        // Delegates to MemberRequests.changeOrderMember with the given card number and returns its
        // result to the caller's callback.
        MemberRequests.changeOrderMember(orderId, cardNo, callback);
    }
}
