/*
 * Drives the account-management screen through a socket proxy of AccountManagerDriver. The
 * constructor binds the presenter to the fragment. List, add, update and delete all go through
 * api(), whose callback replaces the fragment's account list on success, while loadAccountDetail
 * uses its own callback to open the edit dialog with the fetched account. Any non-zero code or
 * empty reply is shown as a toast of the response message. The String returned by the proxy
 * methods is ignored.
 */
package unnamed;

import com.raldelor.android.air.db.business.account.AccountManageInfo;
import com.raldelor.android.pos.air.business.account.view.AccountManageFragment;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理：账号的增删改查经业务中心，结果回到 AccountManageFragment
 */
public class AccountManagePresenter {

    /** 业务中心的账号接口；增删改都返回全部账号 */
    public interface AccountManagerDriver {
        /**
         * Each method's route and response type come from its annotation, and each parameter is
         * sent under its SocketParam key.
         */
        @SocketRoute(uri = "airAccountManager/getAllAccount", response = AccountResponse.class)
        String listAccounts();

        @SocketRoute(uri = "airAccountManager/getAccount", response = AccountResponse.class)
        String getAccount(@SocketParam(key = "fsUserId") String fsUserId);

        @SocketRoute(uri = "airAccountManager/addAccount", response = AccountResponse.class)
        String addAccount(@SocketParam(key = "account") AccountManageInfo account);

        @SocketRoute(uri = "airAccountManager/updateAccount", response = AccountResponse.class)
        String updateAccount(@SocketParam(key = "account") AccountManageInfo account);

        @SocketRoute(uri = "airAccountManager/deleteAccount", response = AccountResponse.class)
        String deleteAccount(@SocketParam(key = "fsUserId") String fsUserId);
    }

    /**
     * Holds both reply shapes: accountList for the list and write calls, account for getAccount.
     */
    public static class AccountResponse extends BaseSocketResponse {
        public List<AccountManageInfo> accountList = new ArrayList<>();
        public AccountManageInfo account;
    }

    private final AccountManageFragment view;

    public AccountManagePresenter(AccountManageFragment view) {
        this.view = view;
        // Registration happens in the constructor, so the fragment has its presenter as soon as
        // this object exists.
        view.setPresenter(this);
    }

    public AccountManageInfo newAccountInfo() {
        return new AccountManageInfo();
    }

    public void loadAccounts() {
        api().listAccounts();
    }

    public void addAccount(AccountManageInfo info) {
        api().addAccount(info);
    }

    public void updateAccount(AccountManageInfo info) {
        api().updateAccount(info);
    }

    public void deleteAccount(String userId) {
        api().deleteAccount(userId);
    }

    /** 取到账号详情后打开修改框 */
    public void loadAccountDetail(String userId) {
        // A separate callback is used here because this reply carries one account for the dialog,
        // not the list that api()'s callback refreshes.
        ApiProxyFactory.createWithCallback(AccountManagerDriver.class, new SocketCallback<AccountResponse>() {
            @Override
            public void onResponse(SocketResponse<AccountResponse> response) {
                // The dialog opens only for code 0 with an account present; a success reply
                // without an account also ends in the toast.
                if (response.code == 0 && response.data != null && response.data.account != null) {
                    view.showEditDialog(response.data.account, false);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).getAccount(userId);
    }

    /** 每个应答都带全部账号，成功就刷新列表 */
    private AccountManagerDriver api() {
        // A new proxy and callback are created on every call; nothing is kept between requests.
        return ApiProxyFactory.createWithCallback(AccountManagerDriver.class, new SocketCallback<AccountResponse>() {
            @Override
            public void onResponse(SocketResponse<AccountResponse> response) {
                if (response.code == 0 && response.data != null) {
                    // A null list is passed on as an empty one, so the fragment never receives
                    // null.
                    view.setAccounts(response.data.accountList == null ? new ArrayList<AccountManageInfo>() : response.data.accountList);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        });
    }
}
