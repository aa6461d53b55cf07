/*
 * Loads the payment session for a bill from the server and opens the payment screen for it. Each
 * opener skips an empty bill ID and shows a loading dialog while preparePaySession runs. On code 0
 * it hands the base and view data to showPayFragment; other codes show the server message.
 * openByAmount instead starts a net payment when money remains unpaid. showPayFragment builds the
 * pay-type grid in a background task and shows PayDinnerFragment once the grid is ready.
 */
package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.business.pay.view.PayDinnerFragment;
import com.raldelor.android.pos.business.pay.view.PayTypeGridBuilder;
import com.raldelor.android.pos.business.pay.view.component.OnItemSelectedListener;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.pay.PreparePaySessionResponse;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBaseData;
import com.raldelor.android.pos.connect.business.pay.model.PayViewBean;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.math.BigDecimal;

public class PayOrderOpener {
    /**
     * Same as openSimple: forwards with pIsPayFlow set to false.
     */
    public static void open(BaseActivity2 activity, String aBillID, int containerID, OnItemSelectedListener aOnItemSelectedListener) {
        PayOrderOpener.openWithFlag(activity, aBillID, containerID, false, aOnItemSelectedListener);
    }


    /**
     * Behaves the same as openWithFlag.
     */
    public static void openPayOrder(final BaseActivity2 activity, String aBillID, final int containerID, final boolean pIsPayFlow, final OnItemSelectedListener aOnItemSelectedListener) {
        // An empty or null bill ID does nothing: no dialog, request, message or listener call.
        if (!TextUtils.isEmpty(aBillID)) {
            final Progress progress = ProgressDialogs.showLoadingDialog(activity, "正在获取账单信息");
            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PreparePaySessionResponse>() {
                @Override
                public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                    // The loading dialog is closed before branching, so it also closes when the
                    // server reports an error.
                    if (progress != null) {
                        progress.dismissSafely();
                    }
                    if (response.code == 0) {
                        showPayFragment(activity, response.data.baseData, response.data.viewData, containerID, pIsPayFlow, aOnItemSelectedListener);
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            }).preparePaySession(aBillID);
        }
    }

    public static void openSimple(final BaseActivity2 activity, String aBillID, final int containerID, final OnItemSelectedListener aOnItemSelectedListener) {
        PayOrderOpener.openWithFlag(activity, aBillID, containerID, false, aOnItemSelectedListener);
    }

    /**
     * pIsPayFlow is only carried through to PayDinnerFragment.initPayData.
     */
    public static void openWithFlag(final BaseActivity2 activity, String aBillID, final int containerID, final boolean pIsPayFlow, final OnItemSelectedListener aOnItemSelectedListener) {
        if (!TextUtils.isEmpty(aBillID)) {
            final Progress progress = ProgressDialogs.showLoadingDialog(activity, "正在获取账单信息");
            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PreparePaySessionResponse>() {
                @Override
                public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                    if (progress != null) {
                        progress.dismissSafely();
                    }
                    if (response.code == 0) {
                        showPayFragment(activity, response.data.baseData, response.data.viewData, containerID, pIsPayFlow, aOnItemSelectedListener);
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            }).preparePaySession(aBillID);
        }
    }

    /**
     * Forwards to openByAmount, which may start a net payment instead of showing the pay screen.
     */
    public static void openAmountChecked(final BaseActivity2 activity, String aBillID, final int containerID, final OnItemSelectedListener aOnItemSelectedListener) {
        PayOrderOpener.openByAmount(activity, aBillID, containerID, aOnItemSelectedListener);
    }

    public static void openByAmount(final BaseActivity2 activity, final String aBillID, final int containerID, final OnItemSelectedListener aOnItemSelectedListener) {

        if (!TextUtils.isEmpty(aBillID)) {
            final Progress progress = ProgressDialogs.showLoadingDialog(activity, "正在获取账单信息");
            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<PreparePaySessionResponse>() {
                @Override
                public void onResponse(SocketResponse<PreparePaySessionResponse> response) {
                    if (progress != null) {
                        progress.dismissSafely();
                    }
                    if (response.code == 0) {
                        // A compareTo result above 0 means something is still owed, so 0.01 left
                        // starts the net payment; 0 or a negative amount opens the pay screen with
                        // pIsPayFlow false.
                        if (response.data.viewData.amtLeftToPay.compareTo(BigDecimal.ZERO) > 0) {


                            // A new facade is created for each response to start the net payment
                            // with the same data and listener.
                            FastFoodOrderFacade facade = new FastFoodOrderFacade();
                            facade.startNetPay(activity,
                                    response.data.baseData, response.data.viewData, aOnItemSelectedListener);

                        } else {
                            showPayFragment(activity, response.data.baseData, response.data.viewData, containerID, false, aOnItemSelectedListener);
                        }
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            }).preparePaySession(aBillID);
        }
    }

    private static void showPayFragment(final BaseActivity2 activity, final PayViewBaseData baseData, final PayViewBean viewData, final int containerID, final boolean pIsPayFlow, final OnItemSelectedListener aOnItemSelectedListener) {

        // A second loading dialog covers the grid build and is closed once the fragment is shown.
        final Progress progress = ProgressDialogs.showLoadingDialog(activity, "正在获取支付信息");

        TaskRunner.execute(new BackgroundTask<PayTypeGridBuilder>() {
            @Override
            public PayTypeGridBuilder doInBackground() {
                // bindData runs inside doInBackground; the bound builder is what onSuccess
                // receives.
                PayTypeGridBuilder builder = new PayTypeGridBuilder();
                builder.bindData(baseData);
                return builder;
            }
        }, new TaskCallback<PayTypeGridBuilder>() {
            @Override
            public void onSuccess(PayTypeGridBuilder gridBuilder) {
                PayDinnerFragment pf = new PayDinnerFragment();
                pf.initPayData(baseData, viewData, gridBuilder, pIsPayFlow, aOnItemSelectedListener);
                // A positive containerID places the fragment in that container; 0 or a negative ID
                // shows it through FragmentHelper.show.
                if (containerID > 0) {
                    FragmentHelper.showInContainer(activity.getBaseActivity(), pf, containerID);
                } else {
                    FragmentHelper.show(activity.getBaseActivity(), pf);
                }

                progress.dismissSafely();
            }
        });

    }
}
