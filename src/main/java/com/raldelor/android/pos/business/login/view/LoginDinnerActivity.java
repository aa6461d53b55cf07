/*
 * Drives the cashier login in three steps. Login data (users, shifts and business date) is loaded
 * into two position-aligned model/adapter pairs, then the chosen user's password is checked with
 * the business center. On success the selected shift is submitted through a LoginApi proxy. Once
 * the shift is accepted, the user, shift and business date go into the PosSession singleton, store
 * data is loaded on a background thread, and the main page opens. The progress dialog shown in
 * login() stays up across these steps and is dismissed on whichever path ends the flow.
 */
package com.raldelor.android.pos.business.login.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.login.LoginToCenterForDinnerResponse;
import com.raldelor.android.pos.connect.business.monitor.login.GetLoginDataResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.BackgroundThread;
import unnamed.LoginApi;
import unnamed.LoginNoticeRequests;
import unnamed.Navigator;
import unnamed.PreferenceStore;
import unnamed.SocketCallback;
import unnamed.SocketResponseListener;
import unnamed.ToastUtils;

/**
 * 登录页：从业务中心加载可登录的用户，选择用户输入密码登录，成功后进入主页。
 */
public class LoginDinnerActivity extends BaseActivity {

    /**
     * Kept in the same order as the rows of adapter, so a list click position indexes straight
     * into it.
     */
    private final List<UserDBModel> users = new ArrayList<>();
    /**
     * Kept in the same order as shiftAdapter rows, so the spinner's selected position picks the
     * shift.
     */
    private final List<ShiftDBModel> shifts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> shiftAdapter;
    private UserDBModel selectedUser;
    /**
     * Stays empty until login data loads, and is copied into the session after the shift is
     * chosen.
     */
    private String businessDate = "";
    private TextView userView;
    private Spinner shiftSpinner;
    private EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dinner_layout);
        userView = (TextView) findViewById(R.id.login_user_selected);
        pwdInput = (EditText) findViewById(R.id.login_pwd_input);
        shiftSpinner = (Spinner) findViewById(R.id.login_shift_spinner);
        shiftAdapter = new ArrayAdapter<>(this, R.layout.login_dinner_user_item, R.id.login_user_username, new ArrayList<String>());
        shiftSpinner.setAdapter(shiftAdapter);
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ListView userList = (ListView) findViewById(R.id.login_user_list);
        adapter = new ArrayAdapter<>(this, R.layout.login_dinner_user_item, R.id.login_user_username, new ArrayList<String>());
        userList.setAdapter(adapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = users.get(position);
                userView.setText(selectedUser.fsUserName);
            }
        });
        // Started once per activity creation; the user list and shift spinner stay empty until the
        // reply arrives.
        loadLoginData();
    }

    private void loadLoginData() {
        LoginNoticeRequests.loadLoginData(new SocketCallback<GetLoginDataResponse>() {
            @Override
            public void onResponse(SocketResponse<GetLoginDataResponse> response) {
                // On an error code or missing data, the previous lists are left as they are and
                // only the message is shown.
                if (response.code != 0 || response.data == null) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                // Each model list and its adapter are cleared together so that row positions keep
                // matching list indexes.
                users.clear();
                adapter.clear();
                for (UserDBModel user : response.data.userDBModels) {
                    users.add(user);
                    adapter.add(user.fsUserName);
                }
                shifts.clear();
                shiftAdapter.clear();
                for (ShiftDBModel shift : response.data.shitList) {
                    shifts.add(shift);
                    shiftAdapter.add(shift.fsShiftName);
                }
                businessDate = response.data.businessDate;
            }
        });
    }

    private void login() {
        if (selectedUser == null) {
            ToastUtils.showToast("请选择登录用户");
            return;
        }
        if (TextUtils.isEmpty(pwdInput.getText().toString())) {
            ToastUtils.showToast("请输入密码");
            return;
        }
        // Captured so that picking another user while the request is in flight does not change
        // which user is logged in.
        final UserDBModel user = selectedUser;
        // This progress dialog is not dismissed here; the failure branch below or the chooseShift
        // callbacks dismiss it.
        ProgressDialogs.show(this, "登录中...");
        LoginNoticeRequests.loginToCenterForDinner(user.fsUserId, pwdInput.getText().toString(), null,
                user.fsUserName, null, 0, new SocketResponseListener<LoginToCenterForDinnerResponse>() {
                    @Override
                    public void onResponse(SocketResponse<LoginToCenterForDinnerResponse> response) {
                        // 发送线程上的回调，界面在 callback 中处理
                    }

                    @Override
                    public void callback(SocketResponse<LoginToCenterForDinnerResponse> response) {
                        if (response.code == 0) {
                            // 报文头的当前用户(302)
                            PreferenceStore.put(302, user.fsUserId);
                            chooseShift(user);
                        } else {
                            ProgressDialogs.dismiss(LoginDinnerActivity.this);
                            ToastUtils.showToast(response.message);
                        }
                    }
                });
    }

    /**
     * 登录后选择班别，成功后记下会话(用户、班别、营业日期)进入主页
     */
    private void chooseShift(final UserDBModel user) {
        // getSelectedItemPosition returns -1 when nothing is selected, and Math.max turns that
        // into 0, the first shift. For example, -1 becomes shifts.get(0), while position 2 becomes
        // shifts.get(2). With no shifts loaded, an empty id is sent. The id is fixed here so the
        // session records the same id that was submitted.
        final String shiftId = shifts.isEmpty() ? "" : shifts.get(Math.max(0, shiftSpinner.getSelectedItemPosition())).fsShiftId;
        ApiProxyFactory.createWithCallback(LoginApi.class, new SocketCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                // A rejected shift ends the flow here; the user stays on the login page with the
                // center login already done.
                if (response.code != 0) {
                    ProgressDialogs.dismiss(LoginDinnerActivity.this);
                    ToastUtils.showToast(response.message);
                    return;
                }
                final PosSession session = PosSession.getInstance();
                session.currentUser = user;
                session.setOperator(user.fsUserName);
                session.shiftId = shiftId;
                session.businessDate = businessDate;
                // 收银台登录的用户即收银员
                session.fiFlag = true;
                // 加载门店数据(门店、站点、菜品、支付配置)后进入主页
                new BackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        session.initConfig();
                        session.init();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogs.dismiss(LoginDinnerActivity.this);
                                openMain();
                                // Finishing removes the login page, so going back from the main
                                // page does not return here.
                                finish();
                            }
                        });
                    }
                }).start();
            }
        }).chooseShift(shiftId);
    }

    /**
     * Protected, so a subclass can send the user to a different main page.
     */
    protected void openMain() {
        Navigator.openMainDinner(this);
    }
}
