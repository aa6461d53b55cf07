/*
 * Back-office menu that shows the shop name and shop guid from PosSession and opens one of three
 * sub-screens: connection settings, back-office config, or operation-log search. Each entry logs
 * the tap, then starts its fragment in the host activity's login fragment container. The log entry
 * first runs LogFacade.loadShopInfo as an AsyncTaskHelper job and opens the search screen only in
 * that job's result callback.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.sync.view.BizCenterConfigFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.AppLog;
import unnamed.AsyncCallback;
import unnamed.AsyncTaskHelper;
import unnamed.AsyncWorker;
import unnamed.LogFacade;

/**
 * 后台管理界面
 */
public class AdminSettingFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_admin_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {

        TextView tv_dinner_name = (TextView) view.findViewById(R.id.tv_dinner_name);
        TextView tv_dinner_id = (TextView) view.findViewById(R.id.tv_dinner_id);
        view.findViewById(R.id.tv_set_connect).setOnClickListener(this);
        view.findViewById(R.id.tv_config).setOnClickListener(this);
        view.findViewById(R.id.tv_contronl_msg).setOnClickListener(this);

        // With no shopModel, the name view keeps its layout text. With a model whose shop name is
        // empty, the view is set to "".
        if (PosSession.getInstance().shopModel != null) {
            tv_dinner_name.setText(TextUtils.isEmpty(PosSession.getInstance().shopModel.fsShopName) ? "" : PosSession.getInstance().shopModel.fsShopName);
        }
        tv_dinner_id.setText(PosSession.getInstance().shopGuid);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_set_connect:
                AppLog.writeLog("点击了IP设置入口", "", "", "6000", "");
                BizCenterConfigFragment conf_ip_f = new BizCenterConfigFragment();
                FragmentHelper.startFragment(getActivityWithinHost(), conf_ip_f, R.id.login_fragment_container);
                break;
            case R.id.tv_config:
                AppLog.writeLog("点击了后台设置入口", "", "", "6000", "");
                AdminConfigFragment conffig_f = new AdminConfigFragment();
                FragmentHelper.startFragment(getActivityWithinHost(), conffig_f, R.id.login_fragment_container);
                break;
            case R.id.tv_contronl_msg:
                AppLog.writeLog("点击了操作日志入口", "", "", "6000", "");
                // LogFacade.loadShopInfo runs as the job passed to AsyncTaskHelper.
                // LogSearchFragment is created only in onResult, after that job returns, and the
                // null result is ignored.
                AsyncTaskHelper.execute(new AsyncWorker<Object>() {
                    @Override
                    public Object doJob() {
                        LogFacade.loadShopInfo();
                        return null;
                    }
                }, new AsyncCallback<Object>() {
                    @Override
                    public void onResult(Object object) {
                        LogSearchFragment contronl_f = new LogSearchFragment();
                        FragmentHelper.startFragment(getActivityWithinHost(), contronl_f, R.id.login_fragment_container);
                    }
                });

                break;
        }
    }
}
