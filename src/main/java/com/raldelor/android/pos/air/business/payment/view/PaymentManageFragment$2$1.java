/*
 * Handles every click in the payment-method grid, dispatching by view id after a throttle check.
 * Row and delete views carry their PaymentManageInfo in the view tag, which the adapter sets while
 * binding. Actions go to the fragment reached through the adapter's fragment field. The footer
 * button opens a QR code dialog only for the user ids "admin" or "99999".
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.text.TextUtils;
import android.view.View;

import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.sync.view.QrCodeDisplayView;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.myd.xiaosan.R;

import unnamed.ClickThrottle;
import unnamed.QrCodeDataProvider;

/**
 * A single instance is created by the adapter and shared by all rows, delete icons and the footer
 * button, so it must not hold per-item state.
 */
class PaymentManageFragment$2$1 implements View.OnClickListener {
    final PaymentManageFragment$2 adapter;
    PaymentManageFragment$2$1(final PaymentManageFragment$2 adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // When the throttle check fails the click is dropped for every button, not just the one
        // tapped.
        if (!ClickThrottle.checkInterval()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rlyt_item_account_manage_root://点击item，编辑或新增支付方式
                // The instanceof test also rejects a null tag, so a view that was never bound does
                // nothing.
                if (v.getTag() instanceof PaymentManageInfo) {
                    PaymentManageInfo payment = (PaymentManageInfo) v.getTag();
                    // An fiDataKind of 1 marks a system item; tapping it does nothing, while the
                    // "ForAddPayment" placeholder passes and opens the add dialog.
                    if (payment.fiDataKind != 1) {//系统配置项不允许编辑
                        adapter.fragment.showEditDialog(payment);
                    }
                }
                break;
            case R.id.iv_item_account_manage_del://点击删除icon，删除支付方式
                if (v.getTag() instanceof PaymentManageInfo) {
                    PaymentManageInfo payment = (PaymentManageInfo) v.getTag();
                    adapter.fragment.showDeleteDialog(payment);
                }
                break;
            case R.id.btn_payment_manage_footer_open:
                // Either of the two user ids is enough; any other user only sees the no-permission
                // message.
                if (!TextUtils.equals(PosSession.getInstance().currentUser.fsUserId, "admin") && !TextUtils.equals(PosSession.getInstance().currentUser.fsUserId, "99999")) {
                    DialogHelper.showMessage(adapter.fragment, "当前账号无操作权限");
                } else {
                    QrCodeDisplayView qrCodeDisplayView = new QrCodeDisplayView();
                    // The dialog content is built fresh on each click rather than cached.
                    qrCodeDisplayView.setContent(QrCodeDataProvider.buildContent());
                    qrCodeDisplayView.showDialog(adapter.fragment.getFragmentManager(), "QrCodeDisplayView");
                }
                break;
            default:
                break;
        }
    }
}
