/*
 * Shows a password prompt that the back key and outside touches cannot close, so it closes only
 * through its two buttons. Confirm reads the field and, when it is not empty, passes the text to
 * the PasswordCallback before dismissing, while cancel dismisses without a callback.
 */
package com.raldelor.android.pos.business.pay.view.component;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.ToastUtils;

public class MemberInputPasswordDialog extends BaseDialogFragment {

    public PasswordCallback callback;
    protected EditText passwordInput;
    /**
     * passwordInput is set in onCreateView, before any button can be clicked, so the confirm
     * branch can read it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_member_pwd_cancel:
                    dismissSafely();
                    return;
                case R.id.bt_member_pwd_confirm:
                    String password = passwordInput.getText().toString();

                    // An empty entry shows a toast and returns early, leaving the dialog open for
                    // another try without calling back.
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showToast("请输入密码");
                        return;
                    }

                    // A null callback is skipped, but the dialog still closes.
                    if (callback != null) {
                        callback.onPasswordEntered(password);
                    }

                    dismissSafely();

                    break;
                default:
                    return;
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        // Adjust-resize shrinks the window above the soft keyboard, and the hidden state stops the
        // keyboard from opening by itself when the dialog appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, neither the back key nor a touch outside dismisses the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_member_pwd, container, false);
        view.findViewById(R.id.bt_member_pwd_confirm).setOnClickListener(clickListener);
        view.findViewById(R.id.bt_member_pwd_cancel).setOnClickListener(clickListener);
        passwordInput = (EditText) view.findViewById(R.id.et_member_pwd);

        return view;
    }

    public void setCallback(PasswordCallback callback) {
        this.callback = callback;
    }
}
