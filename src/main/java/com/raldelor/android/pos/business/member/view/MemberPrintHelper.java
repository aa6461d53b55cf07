/*
 * Sends member print requests through a PrintMonitorApi proxy and passes the returned print
 * numbers to PrintTaskSync together with the session's hostGuid. Both methods follow the same
 * steps: show a progress dialog, send the request, and dismiss the progress in the callback
 * whatever the outcome. A response with code 0 and a non-empty printNoList starts printing. Any
 * other code toasts the server's message. A null response only closes the progress dialog.
 */
package com.raldelor.android.pos.business.member.view;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;
import com.raldelor.android.pos.component.member.net.model.MemberRechargeOrderModel;
import com.raldelor.android.pos.connect.business.print.PrinterMemberResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.ApiProxyFactory;
import unnamed.ListUtils;
import unnamed.PrintMonitorApi;
import unnamed.PrintTaskSync;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class MemberPrintHelper {

    public static void printPrivateBill(final BaseActivity2 activity, String memberNo, MemberPrivateModel model) {

        ProgressDialogs.showProgress(activity, "打印中...");

        // createWithCallback returns the proxy with this callback attached. The request goes out
        // only when printMemberPrivate is chained on the result.
        ApiProxyFactory.createWithCallback(PrintMonitorApi.class, new SocketCallback<PrinterMemberResponse>() {

            @Override
            public void onResult(SocketResponse<PrinterMemberResponse> socketResponse) {
                ProgressDialogs.dismissProgress(activity);

                if (socketResponse != null) {
                    if (socketResponse.code == 0) {

                        // If code is 0 but data is null or printNoList is empty, nothing prints
                        // and no toast is shown.
                        if (socketResponse.data != null && !ListUtils.isNullOrEmpty(socketResponse.data.printNoList)) {
                            PrintTaskSync.printTasks(socketResponse.data.printNoList, PosSession.getInstance().hostGuid);
                        }
                    } else {
                        ToastUtils.showToast(socketResponse.message);
                    }
                }
            }

        }).printMemberPrivate(memberNo, model);

    }


    /**
     * The route takes the recharge order, the pay type and the member's name.
     */
    public static void printRechargeBill(final BaseActivity2 activity, MemberRechargeOrderModel rechargeOrderModel, String payType, String memberName) {

        // The flow matches printPrivateBill step for step. Only the proxy call at the end differs:
        // it sends the recharge order, pay type and member name.
        ProgressDialogs.showProgress(activity, "打印中...");

        ApiProxyFactory.createWithCallback(PrintMonitorApi.class, new SocketCallback<PrinterMemberResponse>() {

            @Override
            public void onResult(SocketResponse<PrinterMemberResponse> socketResponse) {
                ProgressDialogs.dismissProgress(activity);

                if (socketResponse != null) {
                    if (socketResponse.code == 0) {

                        if (socketResponse.data != null && !ListUtils.isNullOrEmpty(socketResponse.data.printNoList)) {
                            PrintTaskSync.printTasks(socketResponse.data.printNoList, PosSession.getInstance().hostGuid);
                        }
                    } else {
                        ToastUtils.showToast(socketResponse.message);
                    }
                }
            }

        }).printMemberCharge(rechargeOrderModel, payType, memberName);

    }

}
