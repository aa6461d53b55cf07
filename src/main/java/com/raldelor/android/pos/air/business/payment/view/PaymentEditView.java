/*
 * A dialog for adding or editing a payment method's name and its fiIsCalcPaid flag. The caller
 * chains newInstance, setData and setCallback before showing it. Confirm checks the name and then
 * calls addPayment or updatePayment. The reply carries the full payment list, which goes to the
 * callback before the dialog closes itself.
 */
package com.raldelor.android.pos.air.business.payment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldelor.android.air.connect.business.payment.GetAllPaymentResponse;
import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.myd.xiaosan.R;

import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.PaymentManagerDriver;
import unnamed.ResultCallback4;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

/**
 * 新增(mode 1)/修改(mode 2)支付方式：名称和是否计入实收；保存成功后把全部支付方式交给回调
 */
public class PaymentEditView extends BaseDialogFragment {
    public static final String TAG = PaymentEditView.class.getSimpleName();
    /**
     * An empty default lets add mode build the view without setData. Update mode relies on setData
     * to supply fsPaymentId.
     */
    private PaymentManageInfo payment = new PaymentManageInfo();
    /**
     * 1 means add. Every other value takes the update path in save.
     */
    private int mode = 1;
    private ResultCallback4<List<PaymentManageInfo>> callback;

    public static PaymentEditView newInstance() {
        return new PaymentEditView();
    }

    public PaymentEditView setData(PaymentManageInfo payment, int mode) {
        this.payment = payment;
        this.mode = mode;
        return this;
    }

    public PaymentEditView setCallback(ResultCallback4<List<PaymentManageInfo>> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_payment_edit, container, false);
        final EditText nameInput = (EditText) root.findViewById(R.id.et_payment_edit_name);
        nameInput.setText(payment.fsPaymentName);
        final CheckBox calcPaidBox = (CheckBox) root.findViewById(R.id.cb_payment_edit_calc_paid);
        // The box is ticked only when fiIsCalcPaid is exactly 1, and it is saved back as 1 or 0.
        calcPaidBox.setChecked(payment.fiIsCalcPaid == 1);

        root.findViewById(R.id.btn_payment_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        root.findViewById(R.id.btn_payment_edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入支付方式名称");
                    return;
                }
                save(name, calcPaidBox.isChecked() ? 1 : 0);
            }
        });
        return root;
    }

    private void save(String name, int calcPaid) {
        PaymentManagerDriver api = ApiProxyFactory.createWithCallback(PaymentManagerDriver.class, new SocketCallback<GetAllPaymentResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllPaymentResponse> response) {
                // Success here is judged by code 0 rather than success(). On failure the dialog
                // stays open with the toast, so the user can retry without re-entering anything.
                if (response.code == 0 && response.data != null) {
                    if (callback != null) {
                        callback.onResult(response.data.paymentList);
                    }
                    dismissSelf();
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
        // In both paths the reply goes to the same callback built above.
        if (mode == 1) {
            api.addPayment(name, calcPaid);
        } else {
            api.updatePayment(payment.fsPaymentId, name, calcPaid);
        }
    }
}
