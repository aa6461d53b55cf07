/*
 * Builds server requests for shift operations on ApiProxyFactory proxies, with the response
 * handler bound when each proxy is created and the request started by the API call. submitShift
 * handles both real shifts and reprints, and the isShift and isReprint flags select which one. It
 * toasts server errors and logs the outcome. queryUnShiftList filters out failed and empty results
 * before calling its caller. closeStore passes the caller's handler through unchanged.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.connect.business.bind.bean.FinishDinnerHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.FailureCallback;
import unnamed.ListUtils;
import unnamed.PrintTaskSync;
import unnamed.ResultCallback6;
import unnamed.ShiftApi;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class ShiftRequests {
    /**
     * The callback must be non-null and is called exactly once from the response handler. Its
     * message is always empty, because server errors are toasted here instead.
     */
    public static void submitShift(final UnShiftModel data, String authorizerId, String authorizerName, final boolean isShift, final boolean isReprint, String operator, final ResultCallback6 callback) {
        ShiftApi api = ApiProxyFactory.createWithCallbackAndListener(ShiftApi.class,
                new SocketCallback<ShiftResponse>() {
                    @Override
                    public void onResponse(SocketResponse<ShiftResponse> response) {
                        // A non-zero code counts as failure, and its server message is shown
                        // before the callback is told false.
                        if (response.code != 0) {
                            ToastUtils.showToast(response.message);
                            callback.onResult(false, "");
                        } else {
                            callback.onResult(true, "");
                        }
                        // For a reprint, a locked value of 0 gives the pre-print label and any
                        // other value gives the reprint label. A non-reprint gets the shift label.
                        // The same flag chose the wording in ShiftPresenter.reprint.
                        String title = isReprint ? (data.locked == 0 ? "(预打-" + data.waiterName + ")" : "(重打-" + data.waiterName + ")") : "(交班 - " + data.waiterName + ")";
                        AppLog.writeSimpleLog(title + (response.code == 0 ? "成功" : ("失败" + response.message)), "11000");
                    }
                }, new FailureCallback<ShiftResponse>() {
                    @Override
                    public void onResponse(SocketResponse<ShiftResponse> response) {
                        // This second handler only dispatches print jobs. When the response
                        // carries a non-empty printNo list, the jobs are sent to PrintTaskSync for
                        // the session's host.
                        if (response != null && response.data != null) {
                            if (!ListUtils.isNullOrEmpty(response.data.printNo))
                                PrintTaskSync.printTasks(response.data.printNo, PosSession.getInstance().hostGuid);
                        }

                    }
                });
        // The session host guid is sent in two positions, and the current session user is sent
        // alongside the shift's waiter. The locked flag from the model is passed through
        // unchanged.
        api.doShift(operator, data.shiftid, data.shiftName,
                PosSession.getInstance().hostGuid, data.waiterid, data.waiterName,
                PosSession.getInstance().currentUser.fsUserId, PosSession.getInstance().currentUser.fsUserName,
                PosSession.getInstance().hostGuid, isReprint, authorizerId, authorizerName, isShift, data.locked);
    }

    public static void queryUnShiftList(String hostId, final SocketCallback<GetUnFinishedShiftResponse> callback) {
        final ShiftApi api = ApiProxyFactory.createWithCallback(ShiftApi.class,
                new SocketCallback<GetUnFinishedShiftResponse>() {
                    @Override
                    public void onResponse(SocketResponse<GetUnFinishedShiftResponse> response) {
                        // On code 0 the data is assumed present. The caller is invoked only when
                        // the list has at least one entry, and an empty list is dropped silently.
                        if (response.code == 0) {
                            if (!ListUtils.isNullOrEmpty(response.data.unShiftList)) {
                                callback.onResponse(response);
                            }
                        } else {
                            ToastUtils.showToast(response.message);
                        }

                    }
                });
        api.getUnfinishedShift(hostId);
    }

    public static void closeStore(SocketCallback<FinishDinnerHostResponse> callback) {
        // The caller's handler receives the raw response, so success is judged by the caller, as
        // ShiftPresenter and ShiftPrinter do with code 0.
        ShiftApi api = ApiProxyFactory.createWithCallback(ShiftApi.class, callback);
        api.finishDinnerHost();
    }
}
