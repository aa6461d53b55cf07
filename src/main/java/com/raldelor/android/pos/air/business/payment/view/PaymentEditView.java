package com.raldelor.android.pos.air.business.payment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldelor.android.air.connect.business.payment.GetAllPaymentResponse;
import com.raldelor.android.air.db.business.payment.PaymentManageInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.connect.framework.SocketResponse;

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
    private PaymentManageInfo payment = new PaymentManageInfo();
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
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        final EditText nameInput = new EditText(getContext());
        nameInput.setHint("支付方式名称");
        nameInput.setText(payment.fsPaymentName);
        root.addView(nameInput);
        final CheckBox calcPaidBox = new CheckBox(getContext());
        calcPaidBox.setText("实收");
        calcPaidBox.setChecked(payment.fiIsCalcPaid == 1);
        root.addView(calcPaidBox);

        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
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
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }

    private void save(String name, int calcPaid) {
        PaymentManagerDriver api = ApiProxyFactory.createWithCallback(PaymentManagerDriver.class, new SocketCallback<GetAllPaymentResponse>() {
            @Override
            public void onResponse(SocketResponse<GetAllPaymentResponse> response) {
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
        if (mode == 1) {
            api.addPayment(name, calcPaid);
        } else {
            api.updatePayment(payment.fsPaymentId, name, calcPaid);
        }
    }
}
