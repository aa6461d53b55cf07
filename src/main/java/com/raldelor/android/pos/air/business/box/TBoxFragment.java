/*
 * Shows a cash-box screen with a title bar and one tappable text. Tapping it writes a log entry
 * and asks for the "bnOpenBox" permission for the current session user. Once a user is authorized,
 * the code asks PayBillApi for the numbers of unprinted print tasks. Any that come back are handed
 * to PrintTaskSync along with the session's host guid. Views are looked up once in onViewCreated,
 * and that lookup must finish before the listener and title bar setup that use them.
 */
package com.raldelor.android.pos.air.business.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.bean.GetUnPrintTaskNoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.ManagerAuthHelper;
import unnamed.PayBillApi;
import unnamed.PrintTaskSync;
import unnamed.SocketCallback;
import unnamed.ListUtils;

public class TBoxFragment extends BaseFragment {

    private TextView openBoxText;

    private TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attachToRoot flag is false because the fragment framework attaches the returned view
        // to the container itself.
        return inflater.inflate(R.layout.t_box_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This call must come first, since setListeners and initTitleBar dereference the fields it
        // assigns and would throw NullPointerException if run before it.
        initViews(view);
        setListeners();
        initTitleBar();
    }

    private void initViews(View view) {
        openBoxText = (TextView) view.findViewById(R.id.tvOpenBox);
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);

    }

    private void setListeners() {
        openBoxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.writeLog("更多设置->点击了开钱箱快捷入口", "", "", "6000", "");
                // Opening the box needs the "bnOpenBox" permission; then the unprinted print tasks are fetched and sent out
                ManagerAuthHelper.requestAuth(getHostContext(), PosSession.getInstance().currentUser, "bnOpenBox", new AuthCallback() {
                    @Override
                    public void onAuthResult(int authCode, String des, UserDBModel userDBModel) {
                        // Only a non-null user is treated as success; authCode and des are not
                        // read, so any other outcome simply ends the flow with no message.
                        if (userDBModel != null) {
                            // The request is made on a proxy built around this callback, so its
                            // reply arrives in onResponse.
                            ApiProxyFactory.createWithCallback(PayBillApi.class, new SocketCallback<GetUnPrintTaskNoResponse>() {
                                @Override
                                public void onResponse(SocketResponse<GetUnPrintTaskNoResponse> paySocketResponse) {
                                    // A null or empty task list skips printing entirely.
                                    if (!ListUtils.isNullOrEmpty(paySocketResponse.data.printTaskNoList)) {
                                        PrintTaskSync.printTasks(paySocketResponse.data.printTaskNoList, PosSession.getInstance().hostGuid);
                                    }
                                }
                            }).loadUnPrintTaskNo();
                        }
                    }
                });
            }
        });
    }


    private void initTitleBar() {
        titleBar.setTitle("钱箱");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                // The back button closes this fragment.
                dismissSelf();
            }
        });
    }
}
