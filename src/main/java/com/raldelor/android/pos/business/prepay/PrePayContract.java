/*
 * Declares the view and presenter pair for the pre-pay screen: the presenter runs the table and
 * payment requests, and the view shows the returned pay methods and payments, shows or hides
 * progress, and starts online payments.
 */
package com.raldelor.android.pos.business.prepay;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.DataCallback;
import com.raldelor.android.pos.db.business.pay.PayModel;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.math.BigDecimal;
import java.util.List;

import unnamed.DishOrderSession;

public interface PrePayContract {
    interface PrePayView extends DataCallback<PrePayPresenter> {
        void updateLists(List<PayOriginModel> origins, List<PayModel> payeds);

        /**
         * Called by the presenter after a pre-pay with an online pay origin; it fills tableId with
         * an order id and orderId with the bill number from the reply.
         */
        void startPayment(String tableId, String orderId, PayOriginModel origin, BigDecimal amount);

        void showProgress(String msg);

        void hideProgress();
    }

    interface PrePayPresenter {
        void openCashBox(BaseActivity2 activity);

        void loadPrePayData(String tableId, String orderId);

        void refundPayment(String tableId, String orderId, int seq);

        void deletePayments(String tableId, String orderId, List<Integer> seqList);

        void pay(DishOrderSession orderInfo, PayOriginModel item, BigDecimal amount);
    }
}
