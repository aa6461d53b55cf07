/*
 * Presenter for the payment management page: it asks the business center for the payment list or
 * for a deletion, then pushes the returned list to the fragment. Both requests use the same
 * callback, so a delete also refreshes the page from its reply.
 */
package unnamed;

import com.raldelor.android.air.connect.business.payment.GetAllPaymentResponse;
import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.air.business.payment.view.PaymentManageFragment;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式管理：经业务中心读取/删除支付方式，应答中的全部支付方式刷新到页面
 */
public class PaymentManagePresenter {
    private final PaymentManageFragment view;

    public PaymentManagePresenter(PaymentManageFragment view) {
        this.view = view;
        // It registers itself with the view while being built, so the fragment can call back into
        // it straight away.
        view.setPresenter(this);
    }

    public void loadPayments() {
        api().listPayments();
    }

    public void deletePayment(PaymentManageInfo payment) {
        api().deletePayment(payment.fsPaymentId);
    }

    private PaymentManagerDriver api() {
        // A new proxy and callback are made for each call, and every reply, whether from a load or
        // a delete, is read as GetAllPaymentResponse.
        return ApiProxyFactory.createWithCallback(PaymentManagerDriver.class, new SocketCallback<GetAllPaymentResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllPaymentResponse> response) {
                if (response.code == 0 && response.data != null) {
                    List<PaymentManageInfo> list = response.data.paymentList;
                    // A null list is shown as an empty page rather than leaving the old rows on
                    // screen.
                    view.updatePayments(list == null ? new ArrayList<PaymentManageInfo>() : list);
                } else {
                    // A non-zero code or missing data only shows the server message, and the page
                    // keeps what it had.
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }
}
