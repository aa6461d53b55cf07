/*
 * Opens the member coupon dialog: it shows a progress dialog, classifies the coupons in a
 * background task, then dismisses the progress and shows the dialog with the selector and
 * callback.
 */
package com.raldelor.android.pos.business.pay.view.member;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.pay.view.component.ValueCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;

import java.util.List;

import unnamed.BackgroundTask;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

public class MemberTicketPayHelper {


    /**
     * 支付dialog
     */
    public static void showMemberTicketPay(final BaseActivity2 activity, final PayViewBean payViewBean, final List<PayOriginModel> payOriginModelList, final ValueCallback<PayOriginModel> valueCallback) {
        final Progress progress = ProgressDialogs.showProgress(activity);
        final MemberCouponSelector selector = new MemberCouponSelector(payViewBean, payOriginModelList);
        TaskRunner.execute(new BackgroundTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                selector.classifyCoupons();
                // The returned value is not read by onResult.
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onResult(Boolean s) {
                progress.dismissSafely();
                // The fragment gets the already-classified selector through setCallbacks before
                // showDialog, because its onCreateView reads the selector's lists. The coupon the
                // user taps is passed to valueCallback.
                MemberTicketPayMethodFragment ticketPayMethodFragment = new MemberTicketPayMethodFragment();
                ticketPayMethodFragment.setCallbacks(selector, valueCallback);
                ticketPayMethodFragment.showDialog(activity.getHostFragmentManager(), MemberTicketPayMethodFragment.fragmentTag);
            }
        });
    }


}
