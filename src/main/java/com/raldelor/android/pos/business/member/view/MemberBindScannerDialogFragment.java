/*
 * Dialog that reads a member code from its text box, either typed or sent by a scanner that ends
 * with Enter. On the Enter key or the confirm button it calls MemberApi to look up the member and
 * bind it to orderId. A progress dialog covers the call. On success the dialog closes and the
 * listener gets the reply; on failure the box is cleared and the error is shown, so the next scan
 * starts from an empty box. setOrderId and setMemberBindListener should be called before the user
 * submits a code.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bean.QueryMemberInfoAndBindToOrderResponse;
import com.raldelor.myd.xiaosan.R;

import unnamed.MemberApi;
import unnamed.QrCallback;
import unnamed.SystemConfig;
import unnamed.ToastUtils;

/**
 * 扫会员码（扫码枪按键盘输入并回车）查会员并绑定到订单，成功后回调并关闭
 */
public class MemberBindScannerDialogFragment extends BaseDialogFragment {
    /**
     * Used both as the input hint and as the toast for an empty code; because it is protected, a
     * subclass can change it before the view is built.
     */
    protected String hint = "请扫描会员码";
    private String orderId = "";
    private OnMemberBindListener listener;
    private EditText codeInput;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMemberBindListener(OnMemberBindListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_member_bind_scanner, container, false);
        codeInput = (EditText) root.findViewById(R.id.mMemberBindCodeEdt);
        codeInput.setHint(hint);
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from a soft keyboard action. For a hardware Enter only
                // ACTION_DOWN binds, so one key press (down then up) does not run bind twice.
                // Returning true consumes every action.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    bind();
                }
                return true;
            }
        });
        root.findViewById(R.id.mMemberBindConfirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        return root;
    }

    private void bind() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(hint);
            return;
        }
        final Progress progress = ProgressDialogs.show(this, "查询会员中");
        new MemberApi().queryMemberAndBind(code, orderId, SystemConfig.isOption127Enabled(), new QrCallback<QueryMemberInfoAndBindToOrderResponse>() {
            @Override
            public void onResult(boolean success, int errCode, String errMsg, QueryMemberInfoAndBindToOrderResponse data) {
                // The progress dialog closes on both outcomes, before anything else runs.
                progress.dismissSafely();
                if (success) {
                    dismissSafely();
                    if (listener != null) {
                        listener.onResult(data);
                    }
                } else {
                    codeInput.setText("");
                    ToastUtils.showToast(errMsg);
                }
            }
        });
    }
}
