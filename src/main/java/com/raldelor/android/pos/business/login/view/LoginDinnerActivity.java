package com.raldelor.android.pos.business.login.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.login.LoginToCenterForDinnerResponse;
import com.raldelor.android.pos.connect.business.monitor.login.GetLoginDataResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoginNoticeRequests;
import unnamed.Navigator;
import unnamed.SocketCallback;
import unnamed.SocketResponseListener;
import unnamed.ToastUtils;

/**
 * 登录页：从业务中心加载可登录的用户，选择用户输入密码登录，成功后进入主页。
 */
public class LoginDinnerActivity extends BaseActivity {

    private final List<UserDBModel> users = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private UserDBModel selectedUser;
    private TextView userView;
    private EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        userView = new TextView(this);
        userView.setText("请选择登录用户");
        pwdInput = new EditText(this);
        pwdInput.setHint("请输入密码");
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        ListView userList = new ListView(this);
        adapter = new ArrayAdapter<>(this, R.layout.login_dinner_user_item, R.id.login_user_username, new ArrayList<String>());
        userList.setAdapter(adapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = users.get(position);
                userView.setText(selectedUser.fsUserName);
            }
        });
        root.addView(userView);
        root.addView(pwdInput);
        root.addView(loginButton);
        root.addView(userList);
        setContentView(root);
        loadLoginData();
    }

    private void loadLoginData() {
        LoginNoticeRequests.loadLoginData(new SocketCallback<GetLoginDataResponse>() {
            @Override
            public void onResponse(SocketResponse<GetLoginDataResponse> response) {
                if (response.code != 0 || response.data == null) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                users.clear();
                adapter.clear();
                for (UserDBModel user : response.data.userDBModels) {
                    users.add(user);
                    adapter.add(user.fsUserName);
                }
            }
        });
    }

    private void login() {
        if (selectedUser == null) {
            ToastUtils.showToast("请选择登录用户");
            return;
        }
        final UserDBModel user = selectedUser;
        ProgressDialogs.show(this, "登录中...");
        LoginNoticeRequests.loginToCenterForDinner(user.fsUserId, pwdInput.getText().toString(), null,
                user.fsUserName, null, 0, new SocketResponseListener<LoginToCenterForDinnerResponse>() {
                    @Override
                    public void onResponse(SocketResponse<LoginToCenterForDinnerResponse> response) {
                        // 发送线程上的回调，界面在 callback 中处理
                    }

                    @Override
                    public void callback(SocketResponse<LoginToCenterForDinnerResponse> response) {
                        ProgressDialogs.dismiss(LoginDinnerActivity.this);
                        if (response.code == 0) {
                            PosSession.getInstance().currentUser = user;
                            PosSession.getInstance().setOperator(user.fsUserName);
                            openMain();
                            finish();
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                });
    }

    protected void openMain() {
        Navigator.openMainDinner(this);
    }
}
