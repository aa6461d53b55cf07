package unnamed;

import com.raldelor.android.pos.base.ResultCallback;

/**
 * 快餐订单请求的回调，同 ResultCallback
 */
public abstract class FastFoodOrderCallback<T> extends ResultCallback<T> {
}
