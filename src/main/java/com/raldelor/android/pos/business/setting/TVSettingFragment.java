/*
 * Lets the user edit a restaurant name and a TV address split over four octet fields, and saves
 * each through SettingSyncHelper under ids 414 and 415. On creation the views are bound first, and
 * then the stored values are read and written back into the fields. The address can also be found
 * by sending a search and polling ServerConfig.serverIp from a background thread, which hops back
 * to the main looper to report the result. ServerConfig.serverIp is the state shared by saving,
 * searching and the test call. The test call falls back to the stored id 415 value when that field
 * is empty.
 */
package com.raldelor.android.pos.business.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.keyboard.InputMethodHelper;
import com.raldelor.myd.xiaosan.R;

import unnamed.BackgroundTask;
import unnamed.BackgroundThread;
import unnamed.Logger;
import unnamed.PreferenceStore;
import unnamed.ServerConfig;
import unnamed.SearchSender;
import unnamed.SettingSyncHelper;
import unnamed.SocketProxyFactory;
import unnamed.TaskCallback;
import unnamed.TaskRunner;
import unnamed.ToastUtils;
import unnamed.TvCallService;

/**
 * Acts as its own click, text and editor listener, so the shared handlers must tell the four octet
 * fields apart by focus or by view id.
 */
public class TVSettingFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private EditText restaurantNameEdit;
    private Button nameSubmitButton;
    private EditText ipOctet1Edit;
    private EditText ipOctet2Edit;
    private EditText ipOctet3Edit;
    private EditText ipOctet4Edit;
    private Button searchButton;
    private Button saveIpButton;
    private TextView callTestButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.tv_setting_fragment, container, false);
        // Views must be bound before loadSettings, because its callback writes into the fields.
        bindViews(mainView);
        loadSettings();
        return mainView;
    }

    private void loadSettings() {
        // Preferences are read in execute and only applied to the views in onFinish.
        TaskRunner.runAsync(new BackgroundTask<String[]>() {
            @Override
            public String[] execute() {
                return loadValues();
            }

            public String[] loadValues() {
                // Slot 0 holds the id 414 value, which goes to the name field; slot 1 holds the id
                // 415 value, which is the IP string.
                String[] result = new String[2];
                result[0] = PreferenceStore.getValue(414);
                result[1] = PreferenceStore.getValue(415);
                return result;
            }
        }, new TaskCallback<String[]>() {
            @Override
            public void onFinish(String[] result) {
                // An empty stored name leaves the field as laid out; an empty or malformed IP is
                // handled inside fillIpFields.
                if (!TextUtils.isEmpty(result[0])) {
                    restaurantNameEdit.setText(result[0]);
                }
                fillIpFields(result[1]);

            }
        });
    }

    private void bindViews(View mainView) {
        //餐馆名
        restaurantNameEdit = (EditText) mainView.findViewById(R.id.edt_name);
        nameSubmitButton = (Button) mainView.findViewById(R.id.btn_name_submit);
        nameSubmitButton.setOnClickListener(this);

        //ip地址
        ipOctet1Edit = (EditText) mainView.findViewById(R.id.et_local_net_1);
        ipOctet2Edit = (EditText) mainView.findViewById(R.id.et_local_net_2);
        ipOctet3Edit = (EditText) mainView.findViewById(R.id.et_local_net_3);
        ipOctet4Edit = (EditText) mainView.findViewById(R.id.et_local_net_4);
        searchButton = (Button) mainView.findViewById(R.id.btn_connect_serch);
        saveIpButton = (Button) mainView.findViewById(R.id.btn_ip_save);

        ipOctet1Edit.setOnEditorActionListener(this);
        ipOctet2Edit.setOnEditorActionListener(this);
        ipOctet3Edit.setOnEditorActionListener(this);
        ipOctet4Edit.setOnEditorActionListener(this);

        // All four fields share one TextWatcher, so onTextChanged has to find the active field
        // through focus.
        ipOctet1Edit.addTextChangedListener(this);
        ipOctet2Edit.addTextChangedListener(this);
        ipOctet3Edit.addTextChangedListener(this);
        ipOctet4Edit.addTextChangedListener(this);

        searchButton.setOnClickListener(this);
        saveIpButton.setOnClickListener(this);

        callTestButton = (Button) mainView.findViewById(R.id.btn_callNo_test);
        callTestButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_name_submit:
                submitName();
                break;
            case R.id.btn_ip_save:
                // This is the check that rejects blank octets, because getIpAddress joins the
                // fields with dots and returns "..." for four empty fields.
                if (TextUtils.isEmpty(ipOctet1Edit.getText()) || TextUtils.isEmpty(ipOctet2Edit.getText())
                        || TextUtils.isEmpty(ipOctet3Edit.getText()) || TextUtils.isEmpty(ipOctet4Edit.getText())) {
                    ToastUtils.showToast(R.string.setting_input_ip_address_error);
                } else {
                    saveIp();
                }
                break;
            case R.id.btn_connect_serch:
                searchTv();
                break;
            case R.id.btn_callNo_test:
                sendTestCommand();
                break;
        }
    }

    public void submitName() {
        // The name is trimmed, so a name made only of spaces counts as empty and nothing is
        // uploaded.
        String restaurantName = restaurantNameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(restaurantName)) {
            SettingSyncHelper.uploadSettingById(414, restaurantName);
            // The wait dialog is dismissed by a fixed 1000 ms timer posted to this thread's
            // looper, regardless of how the upload goes.
            ProgressDialogs.show(TVSettingFragment.this, getResourceString(R.string.message_please_wait));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogs.dismiss(TVSettingFragment.this);
                }
            }, 1000);
        } else {
            ToastUtils.showToast(R.string.setting_input_restaurent_name_sucess);
        }
    }

    public void saveIp() {
        String ip = getIpAddress();
        if (!TextUtils.isEmpty(ip)) {
            SettingSyncHelper.uploadSettingById(415, ip);
            // Besides the upload, the address goes into the shared ServerConfig.serverIp at once,
            // so a following test call uses it without rereading preferences.
            ServerConfig.serverIp = ip;
            ProgressDialogs.show(TVSettingFragment.this, getResourceString(R.string.message_please_wait));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProgressDialogs.dismiss(TVSettingFragment.this);
                }
            }, 1000);
        } else {
            ToastUtils.showToast(R.string.setting_input_ip_address_error);
        }
    }


    public void searchTv() {
        // Clearing serverIp first lets the poll below tell a fresh result from the old one; the
        // loop ends early only when some other writer sets it to a non-empty value.
        ServerConfig.serverIp = "";
        ProgressDialogs.show(this, R.string.loading_search_for);
        SearchSender.searchTv(PreferenceStore.getValue(104));
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Polls every 500 ms, and the failure branch runs when i reaches 21, after 21
                // sleeps, about 10.5 s. An interrupt is only printed, and polling goes on.
                for (int i = 0; TextUtils.isEmpty(ServerConfig.serverIp); i++) {
                    if (i > 20) {
                        //10s 超时
                        showSearchFailed();
                        return;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                showSearchSuccess();
            }
        }).start();
    }

    private void showSearchFailed() {
        // Called from the polling thread, so it re-posts itself to the main looper and runs the
        // dismiss and toast there on the second pass.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSearchFailed();
                }
            });
        } else {
            ProgressDialogs.dismiss(this);
            ToastUtils.showToast(R.string.unsearch_tv);
        }
    }

    private void showSearchSuccess() {
        // Same main-looper hop as showSearchFailed, because the success branch also updates views
        // and the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSearchSuccess();
                }
            });
        } else {
            // Shows the found address in the fields and uploads it under id 415, as saveIp does,
            // so a search result is kept without pressing save.
            fillIpFields(ServerConfig.serverIp);
            SettingSyncHelper.uploadSettingById(415, ServerConfig.serverIp);
            ProgressDialogs.dismiss(this);
            ToastUtils.showToast(R.string.search_sucess);
        }
    }

    public void sendTestCommand() {
        // When no address is held in memory, the stored id 415 value is loaded into
        // ServerConfig.serverIp; if that is empty too, nothing is sent.
        if (TextUtils.isEmpty(ServerConfig.serverIp)) {
            ServerConfig.serverIp = PreferenceStore.getValue(415);
            if (TextUtils.isEmpty(ServerConfig.serverIp)) {
                ToastUtils.showToast(R.string.before_specify_tv_ip_address);
                return;
            }
        }
        String reastaurantName = PreferenceStore.getValue(414);
        // The confirmation toast follows right after the call returns; nothing here checks its
        // outcome.
        SocketProxyFactory.create(TvCallService.class).callNumber("AD09", reastaurantName, getString(R.string.setting_shout_tv_test));
        ToastUtils.showToast(R.string.setting_shout_tv_command_send_already);
    }

    public String getIpAddress() {
        return ipOctet1Edit.getText().toString().trim() + "." + ipOctet2Edit.getText().toString().trim() + "."
                + ipOctet3Edit.getText().toString().trim() + "." + ipOctet4Edit.getText().toString().trim();
    }

    private void fillIpFields(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            String[] octetArray = ip.split("\\.");
            if (octetArray.length == 4) {
                ipOctet1Edit.setText(octetArray[0]);
                ipOctet2Edit.setText(octetArray[1]);
                ipOctet3Edit.setText(octetArray[2]);
                ipOctet4Edit.setText(octetArray[3]);
            } else {
                Logger.log("主站点IP错误");
            }
        }
    }

    //edittext listeners
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //数字长度到达时 自动切换焦点
        if (ipOctet1Edit.hasFocus() && !TextUtils.isEmpty(ipOctet1Edit.getText()) && ipOctet1Edit.getText().toString().trim().length() >= 3) {
            ipOctet2Edit.requestFocus();
        } else if (ipOctet2Edit.hasFocus() && !TextUtils.isEmpty(ipOctet2Edit.getText()) && ipOctet2Edit.getText().toString().trim().length() >= 3) {
            ipOctet3Edit.requestFocus();
        } else if (ipOctet3Edit.hasFocus() && !TextUtils.isEmpty(ipOctet3Edit.getText()) && ipOctet3Edit.getText().toString().trim().length() >= 3) {
            ipOctet4Edit.requestFocus();
        } else if (ipOctet4Edit.hasFocus() && !TextUtils.isEmpty(ipOctet4Edit.getText()) && ipOctet4Edit.getText().toString().trim().length() >= 3) {
            InputMethodHelper.hideActivityKeyboard(getHostActivity());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean done = false;
        // Only IME_ACTION_NEXT is consumed, matching the auto-advance in onTextChanged; other
        // actions return false and keep their default handling.
        if (EditorInfo.IME_ACTION_NEXT == i) {
            //返回true 表示不在执行其它软键盘动作
            done = true;
            switch (textView.getId()) {
                case R.id.et_local_net_1:
                    ipOctet2Edit.requestFocus();
                    break;
                case R.id.et_local_net_2:
                    ipOctet3Edit.requestFocus();
                    break;
                case R.id.et_local_net_3:
                    ipOctet4Edit.requestFocus();
                    break;
                case R.id.et_local_net_4:
                    InputMethodHelper.hideActivityKeyboard(getHostActivity());
                    break;
            }
        }
        return done;
    }
}
