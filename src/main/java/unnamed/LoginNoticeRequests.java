/*
 * Static helpers for login and store notices. Each one builds a service proxy with ApiProxyFactory
 * that is bound to a callback, then calls one method on it; the reply comes back through that
 * callback. The login helpers hand the caller's callback straight to the proxy. The notice helpers
 * adapt the reply: a null notice list becomes an empty list, and the latest notice goes either to
 * the caller's callback or to a dialog. confirmNotice sends its request and ignores the reply.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.login.view.AlertNoticeDialogFragment;
import com.raldelor.android.pos.business.login.view.AllNoticeDialogFragment;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.business.login.LoginToCenterForDinnerResponse;
import com.raldelor.android.pos.connect.business.monitor.login.GetLoginDataResponse;
import com.raldelor.android.pos.connect.business.monitor.notice.GetLastNoticeResponse;
import com.raldelor.android.pos.connect.business.monitor.notice.GetNoticeFromBizCenterResponse;
import com.raldelor.android.pos.connect.business.monitor.notice.NoticeService;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.NoticeDBModel;

import java.util.ArrayList;
import java.util.List;

public class LoginNoticeRequests {
    /**
     * 加载登录页面数据
     *
     * @param response 回调
     */
    public static void loadLoginData(SocketCallback<GetLoginDataResponse> response) {
        // Each call builds a fresh proxy that is bound to this callback before the request method
        // is invoked.
        LoginApi apiProxy = ApiProxyFactory.createWithCallback(LoginApi.class, response);

        apiProxy.loadLoginData();
    }

    /**
     * @param response 回调
     */
    public static void loginToCenterForDinner(String keyword, String service,
                                              String com, String json, String type,
                                              int loginMode,
                                              SocketResponseListener<LoginToCenterForDinnerResponse> response) {
        // Mode 0 sends a password login with keyword, json and service. Any other value sends only
        // com, with the fixed value 1.
        if (loginMode == 0) {
            // The response-callback factory method matches the SocketResponseListener type of this
            // listener.
            LoginApi apiProxy = ApiProxyFactory.createWithResponseCallback(LoginApi.class, response);
            apiProxy.loginForDinnerWithPassword(keyword, json, service);
        } else {
            LoginApi apiProxy = ApiProxyFactory.createWithResponseCallback(LoginApi.class, response);
            apiProxy.loginForDinner(1, com);
        }
    }

    /**
     * @param response 回调
     */
    public static void queryLoginInfo(String sessionToken, SocketCallback response) {
        // The callback is raw, so the response type is not checked here.
        LoginApi apiProxy = ApiProxyFactory.createWithCallback(LoginApi.class, response);
        apiProxy.checkUserState(sessionToken);
    }


    public static void loadNoticeList(String storeId, final ResultCallback<List<NoticeDBModel>> callback) {
        NoticeService noticeService = ApiProxyFactory.createWithCallback(NoticeService.class, new SocketCallback<GetNoticeFromBizCenterResponse>() {
            @Override
            public void onResponse(SocketResponse<GetNoticeFromBizCenterResponse> response) {
                if (response.code == 0) {
                    // A null list becomes an empty list, so on code 0 the callback never receives
                    // a null list.
                    if (response.data.noticeDBModelList == null) {
                        response.data.noticeDBModelList = new ArrayList<>();
                    }
                    callback.onSuccess(response.data.noticeDBModelList);
                } else {
                    callback.onFailure(response.code, response.message);
                }

            }
        });
        noticeService.getAllNotice(storeId);
    }


    public static void showLastNotice(final BaseActivity2 mActivity, int lastNoticeId, int popup, String showOrNot, final QrCallback<NoticeDBModel> callback) {
        NoticeService noticeService = ApiProxyFactory.createWithCallback(NoticeService.class, new SocketCallback<GetLastNoticeResponse>() {
            @Override
            public void onResponse(SocketResponse<GetLastNoticeResponse> response) {
                if (response.code == 0) {
                    // With a notice and a callback, the callback gets (true, 0, "", notice); with
                    // no callback, the notice is shown in a dialog on mActivity.
                    if (response.data != null && response.data.noticeDBModel != null) {
                        if (callback != null) {
                            callback.onResult(true, 0, "", response.data.noticeDBModel);
                        } else {
                            AlertNoticeDialogFragment alertNoticeDialogFragment = new AlertNoticeDialogFragment();
                            alertNoticeDialogFragment.setNoticeModel(response.data.noticeDBModel);
                            DialogHelper.showFragment(mActivity, alertNoticeDialogFragment, "AlertNoticeDialogFragment");
                        }
                    } else if (callback != null) {
                        // This branch is taken only when data or its notice is null, so the last
                        // argument is always null here. Code -1 marks an empty result, and with no
                        // callback nothing happens.
                        callback.onResult(true, -1, "没有更多数据了", response.data == null ? null : response.data.noticeDBModel);
                    }
                } else {
                    // For a non-zero code only a toast is shown; the callback is not called.
                    ToastUtils.showToast(response.message);
                }
            }
        });
        noticeService.getLastNotice(lastNoticeId, popup, showOrNot);
    }

    /**
     * 展示全部公告
     */
    public static void showAllNotices(BaseActivity2 mActivity) {
        // The dialog is shown under the tag "AllNoticeDialogFragment".
        DialogHelper.showFragment(mActivity, new AllNoticeDialogFragment(), "AllNoticeDialogFragment");
    }

    public static void confirmNotice(int noticeId, int confirmTime) {
        // The handler is empty, so success and failure of the confirm request are both ignored.
        NoticeService noticeService = ApiProxyFactory.createWithCallback(NoticeService.class, new SocketCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {

            }
        });
        noticeService.setNoticeUnAlert(noticeId, confirmTime);
    }

}
