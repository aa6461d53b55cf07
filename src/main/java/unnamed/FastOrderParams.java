/*
 * Extends CheckoutData with a fast-food order; prepare copies fastOrderModel into order and
 * orderInfo before the parent's prepare runs, and the getters return "" or false when no order is
 * set.
 */
package unnamed;

import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;

/**
 * 快餐点菜/折扣界面的参数：快餐订单与其菜品，即 CheckoutData 加上 fastOrderModel / orderInfo 两个名字。
 * 订单在调用方中以 order / orderInfo / orderCache 几个名字读取，prepare() 之后它们都是 fastOrderModel。
 */
public class FastOrderParams extends CheckoutData {
    public FastOrderModel fastOrderModel;
    public FastOrderModel orderInfo;

    /**
     * 交给界面之前调用
     */
    @Override
    public void prepare() {
        order = fastOrderModel;
        orderInfo = fastOrderModel;
        super.prepare();
    }

    public String getOrderId() {
        return fastOrderModel == null ? "" : fastOrderModel.orderId;
    }

    public boolean isMember() {
        return fastOrderModel != null && fastOrderModel.isMember;
    }
}
