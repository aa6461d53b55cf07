/*
 * Dialog that edits an AccountManageInfo in place and hands that same object to the callback on
 * confirm. setAccountInfo and setCallback return this for chaining and must come before the view
 * is created, since onCreateView reads accountInfo once to fill the fields. An empty fsUserId puts
 * the dialog in add mode, which enables the id field and requires a password; otherwise the id is
 * locked. Cancel dismisses without touching the object.
 */
package com.raldelor.android.pos.air.business.account.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raldelor.android.air.db.business.account.AccountManageInfo;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.ResultCallback4;
import unnamed.ToastUtils;

/**
 * 新增/修改账号：编号(仅新增时可改)、名称、密码和权限，确定后把填好的账号交给回调
 */
public class AccountEditView extends BaseDialogFragment {
    public static final String TAG = AccountEditView.class.getSimpleName();
    /**
     * Default object used when setAccountInfo is never called or is given null.
     */
    private AccountManageInfo accountInfo = new AccountManageInfo();
    private ResultCallback4<AccountManageInfo> callback;

    public static AccountEditView newInstance() {
        return new AccountEditView();
    }

    /**
     * A null info keeps the current object instead of clearing it.
     */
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
        View root = inflater.inflate(R.layout.view_account_edit, container, false);
        // Decided once; the click handlers capture it, so the mode cannot change while the dialog
        // is open.
        final boolean add = TextUtils.isEmpty(accountInfo.fsUserId);
        final EditText idInput = (EditText) root.findViewById(R.id.et_account_edit_id);
        idInput.setText(accountInfo.fsUserId);
        idInput.setEnabled(add);
        final EditText nameInput = (EditText) root.findViewById(R.id.et_account_edit_name);
        nameInput.setText(accountInfo.fsUserName);
        final EditText pwdInput = (EditText) root.findViewById(R.id.et_account_edit_pwd);
        final CheckBox billBox = (CheckBox) root.findViewById(R.id.cb_account_edit_bill);
        // The bill box is inverted: checked means fiBillAuthority 0, and confirm writes 0 for
        // checked and 1 for unchecked, whereas the retreat box uses 1 for checked.
        billBox.setChecked(accountInfo.fiBillAuthority == 0);
        final CheckBox retreatBox = (CheckBox) root.findViewById(R.id.cb_account_edit_retreat);
        retreatBox.setChecked(accountInfo.fiIsRetreatFood == 1);

        root.findViewById(R.id.btn_account_edit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSelf();
            }
        });
        root.findViewById(R.id.btn_account_edit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = idInput.getText().toString().trim();
                String name = nameInput.getText().toString().trim();
                String pwd = pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入账号和名称");
                    return;
                }
                // 新账号必须有密码；修改时不填密码则保留原密码
                if (add && TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入密码");
                    return;
                }
                // Fields are written only after every check passes, so a rejected confirm leaves
                // accountInfo untouched.
                accountInfo.fsUserId = id;
                accountInfo.fsUserName = name;
                accountInfo.fsPwd = pwd;
                accountInfo.fiBillAuthority = billBox.isChecked() ? 0 : 1;
                accountInfo.fiIsRetreatFood = retreatBox.isChecked() ? 1 : 0;
                // Because accountInfo may be the caller's own object, the caller sees these edits
                // even when no callback is set.
                if (callback != null) {
                    callback.onResult(accountInfo);
                }
                dismissSelf();
            }
        });
        return root;
    }
}
