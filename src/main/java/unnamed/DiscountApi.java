/*
 * Offers four discount operations on a DiscountManagerDriver proxy. Each returns the discount list
 * carried in a GetAllDiscountManagerInfoResponse. Reply handling is identical in all four. Code 0
 * with data present yields true, errCode 0 and discountManagerInfoArrayList. Anything else yields
 * false, the response code, the message and null. A null callback means the reply is dropped.
 */
package unnamed;

import com.raldelor.android.air.connect.business.discount.GetAllDiscountManagerInfoResponse;
import com.raldelor.android.air.db.business.discount.DiscountManagerInfo;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

public class DiscountApi {
    /**
     * Calls optAllDiscount with no arguments to fetch the list.
     */
    public static void queryDiscounts(QrCallback<List<DiscountManagerInfo>> callback) {
        ApiProxyFactory.createWithCallback(DiscountManagerDriver.class, new SocketCallback<GetAllDiscountManagerInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllDiscountManagerInfoResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        // Only data is null-checked. A null discountManagerInfoArrayList inside it
                        // is passed on as a successful null list.
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data.discountManagerInfoArrayList);
                        } else {
                            // Reached only with code 0, so this failure carries errCode 0 and only
                            // the flag marks it as failed.
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).optAllDiscount();
    }

    /**
     * Sends item through addDiscount. The callback receives the list carried in the reply, not
     * item itself.
     */
    public static void saveDiscount(DiscountManagerInfo item, QrCallback<List<DiscountManagerInfo>> callback) {
        ApiProxyFactory.createWithCallback(DiscountManagerDriver.class, new SocketCallback<GetAllDiscountManagerInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllDiscountManagerInfoResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data.discountManagerInfoArrayList);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).addDiscount(item);
    }

    /**
     * Same handling as saveDiscount, but the item goes through updateDiscount without any check
     * here.
     */
    public static void updateDiscount(DiscountManagerInfo item, QrCallback<List<DiscountManagerInfo>> callback) {
        ApiProxyFactory.createWithCallback(DiscountManagerDriver.class, new SocketCallback<GetAllDiscountManagerInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllDiscountManagerInfoResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data.discountManagerInfoArrayList);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).updateDiscount(item);
    }

    /**
     * Calls batchDeleteDiscount with the id list. No emptiness check is made before the call.
     */
    public static void batchDeleteDiscounts(ArrayList<String> ids, QrCallback<List<DiscountManagerInfo>> callback) {
        ApiProxyFactory.createWithCallback(DiscountManagerDriver.class, new SocketCallback<GetAllDiscountManagerInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllDiscountManagerInfoResponse> socketResponse) {
                if (socketResponse.code == 0) {
                    if (callback != null) {
                        if (socketResponse.data != null) {
                            callback.onResult(true, 0, socketResponse.message, socketResponse.data.discountManagerInfoArrayList);
                        } else {
                            callback.onResult(false, socketResponse.code, socketResponse.message, null);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, socketResponse.code, socketResponse.message, null);
                    }
                }
            }
        }).batchDeleteDiscount(ids);
    }

}
