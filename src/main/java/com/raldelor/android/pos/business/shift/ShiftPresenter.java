/*
 * Drives the shift screen by running server requests through ShiftRequests and LoginApi, and
 * turning each result into toasts, dialogs or a list refresh on the view. A shift is submitted
 * directly when every order in it is paid and it belongs to the logged-in user. A shift belonging
 * to someone else goes through an employee-state check, then manager authorization. Closing the
 * store needs manager authorization and a confirm dialog before the request is sent. On success it
 * returns to the login screen. The presenter registers itself with the view in the constructor, so
 * the view must exist before any presenter call.
 */
package com.raldelor.android.pos.business.shift;

import android.text.TextUtils;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.bind.bean.FinishDinnerHostResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.myd.xiaosan.R;

import unnamed.ApiProxyFactory;
import unnamed.AppLog;
import unnamed.AuthCallback;
import unnamed.LogHelper;
import unnamed.LoginApi;
import unnamed.Logger;
import unnamed.ManagerAuthHelper;
import unnamed.Navigator;
import unnamed.ResultCallback6;
import unnamed.SocketCallback;
import unnamed.ToastUtils;

public class ShiftPresenter implements ShiftContract2.Presenter {
    /**
     * The view is also the source of the base activity used for every dialog, progress indicator
     * and string lookup.
     */
    ShiftContract2.View2 view;

    public ShiftPresenter(ShiftContract2.View2 view) {
        this.view = view;
        // The presenter hands itself to the view here, so creating the presenter is enough to wire
        // both sides.
        view.setPresenter(this);
    }

    @Override
    public void confirmShift(final UnShiftModel data) {
        // Any gap between paid and total order counts blocks the shift. For example, 5 paid out of
        // 6 only shows the unfinished-order toast and sends nothing.
        if (data.payednum != data.ordernum) {
            ToastUtils.showToast(R.string.shift_unfinshed_order);
        } else if (!TextUtils.equals(PosSession.getInstance().currentUser.fsUserId, data.waiterid)) {
            authorize(data.waiterid, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A successful state check only shows a toast. The other waiter's shift is
                    // submitted solely through the code-18 failure path below.
                    ToastUtils.showToast(R.string.shift_only_self);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Only code 18 leads to manager authorization. Every other failure code just
                    // shows the server message.
                    if (code == 18) {
                        DialogHelper.showTitledMessageWithCallback(view.getBaseActivity(),
                                view.getBaseActivity().getString(R.string.shift_account_failure),
                                view.getBaseActivity().getString(R.string.cacel),
                                view.getBaseActivity().getString(R.string.confirm),
                                new DialogCallback() {
                                    @Override
                                    public void onClick() {
                                        // Manager authorization for the action key "bnSellCheck".
                                        // The authorizing user from the callback is recorded as
                                        // the authorizer in both the log and the request.
                                        ManagerAuthHelper.authorizeAction(view.getBaseActivity(), PosSession.getInstance().currentUser, "bnSellCheck", new AuthCallback() {
                                            @Override
                                            public void onAuth(int resultCode, String message, UserDBModel userDBModel) {
                                                AppLog.writeLog("授权交班 当前操作员："
                                                        + PosSession.getInstance().currentUser.fsUserName
                                                        + "; 班别信息【" + data.waiterName + "," + data.shiftName
                                                        + "】授权人:" + userDBModel.fsUserName, "", "", "11000", data);
                                                ProgressDialogs.showProgress(view.getBaseActivity(), R.string.message_please_wait);
                                                // Submits as a real shift (isShift true, isReprint
                                                // false) and passes the authorizer's id and name.
                                                ShiftRequests.submitShift(data, userDBModel.fsUserId, userDBModel.fsUserName, true, false, PosSession.getInstance().operator, new ResultCallback6() {
                                                    @Override
                                                    public void onResult(boolean isSuccess, String msg) {
                                                        // The progress indicator is dismissed whether or not
                                                        // the submit succeeded. ShiftRequests has already
                                                        // toasted any server error.
                                                        ProgressDialogs.dismissProgress(view.getBaseActivity());
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            });
        } else {
            // This is the current user's own shift, with all orders paid.
            AppLog.writeLog("确认交班 当前操作员：" + PosSession.getInstance().currentUser.fsUserName
                    + "; 班别信息【" + data.waiterName + "," + data.shiftName + "】", "", "", "11000", data);
            ProgressDialogs.showProgress(view.getBaseActivity(), R.string.message_please_wait);
            // No authorizer is involved here, so empty strings are sent for the authorizer id and
            // name.
            ShiftRequests.submitShift(data, "", "", true, false, PosSession.getInstance().operator, new ResultCallback6() {
                @Override
                public void onResult(boolean isSuccess, String msg) {
                    ProgressDialogs.dismissProgress(view.getBaseActivity());
                }
            });
        }
    }

    @Override
    public void reprint(final UnShiftModel data) {
        // A locked value of 1 picks the shift_reappear label, and any other value picks
        // shift_booked. ShiftRequests uses the same locked flag to label its own result log.
        String title = "(" + (data.locked == 1 ? view.getBaseActivity().getString(R.string.shift_reappear) : view.getBaseActivity().getString(R.string.shift_booked))
                + "交班表；当前操作员：" + PosSession.getInstance().currentUser.fsUserName
                + "; 班别信息【" + data.waiterName + "," + data.shiftName + "】";
        // These static log defaults are set to the current user before writing. They stay set for
        // later AppLog writes elsewhere.
        AppLog.defaultSubCategory = PosSession.getInstance().currentUser.fsUserName;
        AppLog.defaultCategory = PosSession.getInstance().currentUser.fsUserId;
        AppLog.writeLog(title, "", "", "11000", data);
        ProgressDialogs.showProgress(view.getBaseActivity(), R.string.message_please_wait);
        // The flags are the reverse of confirmShift: isShift false and isReprint true.
        ShiftRequests.submitShift(data, "", "", false, true, PosSession.getInstance().operator, new ResultCallback6() {
            @Override
            public void onResult(boolean isSuccess, String msg) {
                if (isSuccess) {
                    Logger.log("刷新数据");
                }
                ProgressDialogs.dismissProgress(view.getBaseActivity());
            }
        });
    }

    @Override
    public void closeStore() {
        // Manager authorization for "bnCloseStore" comes before the confirm dialog. The dialog and
        // request only follow inside the auth callback.
        ManagerAuthHelper.authorizeAction(view.getBaseActivity(), PosSession.getInstance().currentUser, "bnCloseStore", new AuthCallback() {
            @Override
            public void onAuth(int resultCode, String message, UserDBModel userDBModel) {
                DialogHelper.showMessageWithCallback(view.getBaseActivity(), view.getBaseActivity().getString(R.string.shift_sure_close), new DialogCallback() {
                    @Override
                    public void onClick() {
                        // The progress dialog stays up until the close-store response arrives.
                        ProgressDialogs.showProgressMessage(view.getBaseActivity(), view.getBaseActivity().getString(R.string.message_please_wait), true);
                        AppLog.writeSimpleLog(PosSession.getInstance().currentUser.fsUserName + " 点击'确认打烊' 按钮", "11001");
                        AppLog.writeSimpleLog("发送打烊指令到业务中心", "11001");
                        ShiftRequests.closeStore(new SocketCallback<FinishDinnerHostResponse>() {
                            @Override
                            public void onResponse(SocketResponse<FinishDinnerHostResponse> response) {
                                ProgressDialogs.dismissProgress(view.getBaseActivity());
                                // A response code of 0 is treated as a successful close. Anything
                                // else shows the server message in a dialog.
                                if (response.code == 0) {
                                    LogHelper.logSimple("2500", "打烊成功");
                                    ToastUtils.showToast(R.string.shift_close_already);
                                    // When there is no current activity, the success toast still
                                    // appears but no navigation happens.
                                    if (view.getBaseActivity().getCurrentActivity() != null) {
                                        // The login screen is opened before the current activity
                                        // finishes, so the app is not left without a screen.
                                        Navigator.openLogin(view.getBaseActivity().getCurrentActivity());
                                        view.getBaseActivity().getCurrentActivity().finish();
                                    }
                                } else {
                                    LogHelper.logSimple("2500", "打烊失败：" + response.message);
                                    DialogHelper.showSingleTitled(view.getBaseActivity(), response.message,
                                            view.getBaseActivity().getString(R.string.shift_close_fail),
                                            view.getBaseActivity().getString(R.string.shift_know),
                                            null);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadUnShiftList(String hostId) {
        ShiftRequests.queryUnShiftList(hostId, new SocketCallback<GetUnFinishedShiftResponse>() {
            @Override
            public void onResponse(SocketResponse<GetUnFinishedShiftResponse> response) {
                // queryUnShiftList forwards only code-0 responses that have a non-empty list. An
                // empty or failed query therefore leaves the view's current list untouched.
                view.showUnShiftList(response.data.unShiftList);
            }
        });

    }

    /**
     * 校验员工状态
     */
    public void authorize(String loginName, final ResultCallback<String> callback) {
        LoginApi api = ApiProxyFactory.createWithCallback(LoginApi.class, new SocketCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                if (response.success()) {
                    callback.onSuccess(response.message);
                } else {
                    callback.onFailure(response.code, response.message);
                }
            }
        });
        // The callback is bound to the proxy when it is created, so this call only starts the
        // request.
        api.checkUserState(loginName);
    }
}
