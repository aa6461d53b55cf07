/*
 * Authorization dialog in which an authorizer is picked, plus a reason when reasons are supplied.
 * Approval then comes from either a password of up to six digits on the on-screen keypad or a
 * swiped card. Both paths run the same checks and end in verifyAuthority, which sends the
 * authorizer's id with either the password or the card code through PermissionApi. On success the
 * chosen user is copied into a UserDBModel and passed with the reason to the AuthCallback before
 * the dialog closes; on failure the password is cleared and a hint is shown. setUsers and
 * setReasons must be called before the view is created, and setResultCallback before a check can
 * succeed.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.permission.PermissionAuthorityCheckingResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.ClickThrottle;
import unnamed.Logger;
import unnamed.PermissionApi;
import unnamed.ScanInputDetector;
import unnamed.SocketCallback;
import unnamed.StringCallback;
import unnamed.ToastUtils;

/**
 * 功能描述：统一的权限验证框
 */
public class PermissionFragment extends BaseDialogFragment implements ZeroToNineKeyboard.OnNumberKeyListener {

    public static final String TAG = PermissionFragment.class.getName();

    private AuthCallback resultCallback;

    public void setResultCallback(AuthCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    // 数据
    private List<PermissionUserSimpInfo> users = new ArrayList<>();
    /**
     * Starts as the first user in bindViews; the spinner or a matching card replaces it.
     */
    private PermissionUserSimpInfo selectedUser;
    private List<String> reasons = new ArrayList<>();
    /**
     * Stays empty until a reason is picked in the spinner. setItems only displays the first reason
     * and does not set this field, so when reasons exist one must be chosen explicitly.
     */
    private String selectedReason = "";
    /**
     * Collects keypad digits; it may grow past six, and the length is checked on Enter.
     */
    private StringBuilder password = new StringBuilder();

    // UI
    private PermissionPasswordFragment passwordView;
    private ZeroToNineKeyboard keyboard;
    private TextView passwordCheckText;

    /**
     * Copies the entries into this fragment's own list, whereas setReasons keeps the caller's list
     * itself.
     */
    public void setUsers(List<PermissionUserSimpInfo> users) {
        this.users.clear();
        this.users.addAll(users);
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        bindViews(view);
        return view;
    }

    private EditText cardEdit;

    private void bindViews(View view) {
        // Needs at least one user: ArrayList.get(0) throws IndexOutOfBoundsException on an empty
        // list.
        selectedUser = users.get(0);
        passwordCheckText = (TextView) view.findViewById(R.id.tv_password_check);
        passwordView = (PermissionPasswordFragment) view.findViewById(R.id.passwordlayout);
        keyboard = (ZeroToNineKeyboard) view.findViewById(R.id.permission_kb);
        keyboard.setKeyBoardClickListener(this);

        // 理由
        view.findViewById(R.id.permission_more_lyt).setOnClickListener(null);
        // With no reasons the reason row is hidden, and the reason check in both paths is skipped.
        if (!reasons.isEmpty()) {
            NiceSpinner spinnerReason = (NiceSpinner) view.findViewById(R.id.sp_reasons);
            spinnerReason.setItems(reasons);
            spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedReason = (String) parent.getItemAtPosition(position);
                    AppLog.writeLog(PosSession.getInstance().currentUser.fsUserName + "服务员 "
                            + "选中了理由 [" + selectedReason + "]", "", "", "5014", "");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            view.findViewById(R.id.reasonLayout).setVisibility(View.GONE);
        }

        // 授权人
        NiceSpinner spinnerApplyer = (NiceSpinner) view.findViewById(R.id.sp_users);
        // The adapter is built on the same users list, so getItemAtPosition yields a
        // PermissionUserSimpInfo.
        spinnerApplyer.setAdapter(new UserNameAdapter(getContext(), users));
        spinnerApplyer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = (PermissionUserSimpInfo) parent.getItemAtPosition(position);
                AppLog.writeLog(PosSession.getInstance().currentUser.fsUserName + "服务员 " + "选中了申请人 [" + selectedUser.fsUserName + "]", "", "", "1000", "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        cardEdit = (EditText) view.findViewById(R.id.et_card_password);
        // TYPE_NULL keeps the soft keyboard from opening; card input arrives through the detector.
        cardEdit.setInputType(InputType.TYPE_NULL);
        ScanInputDetector scanInputDetector = new ScanInputDetector();
        scanInputDetector.attach(cardEdit);
        scanInputDetector.setListener(new StringCallback() {
            @Override
            public void onString(String value) {

                // Same user and reason checks as the Enter path on the keypad.
                if (selectedUser == null) {
                    ToastUtils.showToast(R.string.please_authorization_waiter);
                    return;
                }

                if (!reasons.isEmpty() && TextUtils.isEmpty(selectedReason)) {
                    ToastUtils.showToast(R.string.please_reason_waiter);
                    return;
                }


                if (!TextUtils.isEmpty(value)) {//card is not empty can go to check

                    // The card value is masked in every log line.
                    Logger.log("idcard value=***");

                    AppLog.writeLog("刷卡人员卡号 idcard value=***", "", "", "1000", "");

                    //如果是匹配的卡号，再去做校验请求
                    if (!TextUtils.isEmpty(findUserIdByCard(value))) {
                        verifyAuthority(value, false);
                    } else {
                        ToastUtils.showToast(R.string.please_confirm_association);
                    }

                }
            }
        });
    }


    /**
     * The first user whose card code matches wins; with no match it returns an empty id and leaves
     * selectedUser unchanged.
     */
    private String findUserIdByCard(String card) {

        for (PermissionUserSimpInfo user : users) {
            if (TextUtils.equals(user.fsiccardcode, card)) {
                selectedUser = user;
                return user.fsUserId;
            }
        }

        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Focuses cardEdit when the dialog starts so that scanned card input reaches it.
        cardEdit.requestFocus();
    }

    @Override
    public void onKeyClick(String value) {
        // Any key press hides the earlier failure hint.
        if (passwordCheckText.getVisibility() == View.VISIBLE) {
            passwordCheckText.setVisibility(View.INVISIBLE);
        }

        if ("Enter".equals(value)) {//confirm 密码验证

            //点击间隔判定
            if (ClickThrottle.checkInterval()) {

                if (selectedUser == null) {
                    ToastUtils.showToast(R.string.please_authorization_waiter);
                    return;
                }

                if (!reasons.isEmpty() && TextUtils.isEmpty(selectedReason)) {
                    ToastUtils.showToast(R.string.please_reason_waiter);
                    return;
                }


                if (password.length() <= 0) {
                    ToastUtils.showToast(R.string.please_input_password);
                    return;
                }

                // For example, seven digits entered: the buffer and cells are cleared, the hint is
                // shown and no request is sent.
                if (password.toString().length() > 6) {

                    password.setLength(0);
                    passwordView.clearPasswords();
                    passwordCheckText.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(R.string.confirm_password_length);
                    return;

                } else {

                    verifyAuthority(password.toString(), true);

                }
            }


        } else if ("C".equals(value)) {

            password.setLength(0);
            passwordView.clearPasswords();
        } else {
            // Digits are appended even past six, but the cells update only up to six: a 7th key is
            // stored while the display still shows six digits.
            password.append(value);
            if (password.length() <= 6) {
                passwordView.setPasswordDate(password);
            }
        }
    }

    /**
     * byPassword decides which request field carries value; the other is sent empty.
     */
    private void verifyAuthority(final String value, final boolean byPassword) {
        String code = "";
        String checkPassword = "";
        if (byPassword) {
            checkPassword = value;
        } else {
            code = value;
        }

        // The progress dialog is dismissed in the response callback before the result is handled.
        final Progress progress = ProgressDialogs.showProgress(getBaseActivity());

        final String finalCode = code;
        final String finalCheckPassword = checkPassword;
        ApiProxyFactory.createWithCallback(PermissionApi.class, new SocketCallback<PermissionAuthorityCheckingResponse>() {
            @Override
            public void onResponse(SocketResponse<PermissionAuthorityCheckingResponse> response) {
                progress.dismissSafely();

                // Code 0 is the only success case; any other code takes the failure branch.
                if (response.code == 0) {
                    if (byPassword)
                        AppLog.writeLog("申请人 " + selectedUser.fsUserName + "授权成功", "", "", "5014", "");
                    else {
                        AppLog.writeLog("申请人 " + "卡号***" + " 授权成功", "", "", "5014", "");
                    }


                    // Only name, id and card code are copied into the returned model.
                    final UserDBModel result = new UserDBModel();
                    result.fsUserName = selectedUser.fsUserName;
                    result.fsUserId = selectedUser.fsUserId;
                    result.fsiccardcode = selectedUser.fsiccardcode;
                    // resultCallback must already be set, because it is called without a null
                    // check.
                    resultCallback.onResult(0, selectedReason, result);

                    dismissSafely();
                } else {
                    //密码数据清空
                    password.setLength(0);
                    // A failed check clears any typed digits on both the password and card paths,
                    // so entry starts over.
                    passwordView.clearPasswords();
                    passwordCheckText.setVisibility(View.VISIBLE);
                }
            }
        }).authorityChecking(selectedUser.fsUserId, finalCheckPassword, finalCode);
    }
}
