package com.raldelor.android.pos.air.business.account.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldelor.android.air.db.business.account.AccountManageInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;

import unnamed.ResultCallback4;
import unnamed.ToastUtils;

/**
 * 新增/修改账号：编号(仅新增时可改)和名称，确定后把填好的账号交给回调
 */
public class AccountEditView extends BaseDialogFragment {
    public static final String TAG = AccountEditView.class.getSimpleName();
    private AccountManageInfo accountInfo = new AccountManageInfo();
    private ResultCallback4<AccountManageInfo> callback;

    public static AccountEditView newInstance() {
        return new AccountEditView();
    }

    public AccountEditView setAccountInfo(AccountManageInfo info) {
        if (info != null) {
            accountInfo = info;
        }
        return this;
    }

    public AccountEditView setCallback(ResultCallback4<AccountManageInfo> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        final EditText idInput = new EditText(getContext());
        idInput.setHint("账号");
        idInput.setText(accountInfo.fsUserId);
        idInput.setEnabled(TextUtils.isEmpty(accountInfo.fsUserId));
        root.addView(idInput);
        final EditText nameInput = new EditText(getContext());
        nameInput.setHint("名称");
        nameInput.setText(accountInfo.fsUserName);
        root.addView(nameInput);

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
                String id = idInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入账号和名称");
                    return;
                }
                accountInfo.fsUserId = id;
                accountInfo.fsUserName = name;
                if (callback != null) {
                    callback.onResult(accountInfo);
                }
                dismissSelf();
            }
        });
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }
}
