/*
 * Asks the server whether an operation is allowed, identified by a permission code and optionally
 * a list of dishes, and turns the answer into an AuthCallback result. Every check entry point
 * except checkUserAuth and the tipsInfo overload of checkPermission funnels into
 * checkPermissionAndReasons, which checks the session's current user. On code 0 it approves that
 * user, first offering a reason picker when the server returns reasons. On code 6 it opens a
 * picker of users who may authorize, and any other code only shows the server message. Results are
 * delivered through onAuthResult, so implementations may override that name or any later one in
 * AuthCallback's chain.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.permissions.view.PermissionFragment;
import com.raldelor.android.pos.component.dialog.DialogConfig;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.permission.CheckPermissionResponse;
import com.raldelor.android.pos.connect.business.permission.MenuSimpleInfo;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

public class ManagerAuthHelper {

    /**
     * 授权折扣
     *
     * @param pReason              折扣理由
     * @param callback             授权结果回调
     */
    public static void authDiscount(final BaseActivity2 activity, UserDBModel pSubmitOperatorModel, String pReason, AuthCallback callback) {
        // The code vDiscount is sent both as the permission code and as the tips info, and pReason
        // goes out as the operate reason; the same code later picks the discount title if a reason
        // dialog is shown.
        checkPermissionAndReasons(activity, "vDiscount", null, "vDiscount", pReason, callback);
    }

    /**
     * 通过menuItem信息进行授权
     *
     * @param pReason              授权Code
     * @param pMenuItems           菜品列表
     * @param pOpertorCallback     授权结果返回
     */
    public static void authWithMenuItems(final BaseActivity2 pTargetActivity, UserDBModel pSubmitOperatorModel, String pReason, List<MenuItem> pMenuItems, AuthCallback pOpertorCallback) {
        // pReason is the permission code here and is also sent as the tips info, with an empty
        // operate reason; dishes go to the server as item ID and order unit pairs.
        checkPermissionAndReasons(pTargetActivity, pReason, toSimpleInfoList(pMenuItems), pReason, "", pOpertorCallback);
    }

    /**
     * 通过menuItem信息进行授权
     *
     * @param pReason              授权Code
     * @param menuItem             菜品
     * @param pOpertorCallback     授权结果返回
     */
    public static void authWithMenuItem(final BaseActivity2 pTargetActivity, UserDBModel pSubmitOperatorModel, String pReason, MenuItem menuItem, AuthCallback pOpertorCallback) {
        // Wraps the single dish in a list; if menuItem is null, toSimpleInfoList drops it and the
        // check is sent with an empty dish list.
        List<MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(menuItem);
        authWithMenuItems(pTargetActivity, pSubmitOperatorModel, pReason, menuItemList, pOpertorCallback);
    }

    /**
     * 通过菜品列表信息进行权限校验
     *
     * @param pReason              授权Code
     * @param pSimpleInfoList      菜品列表
     * @param pOpertorCallback     授权结果返回
     */
    public static void authMenuItemList(final BaseActivity2 pTargetActivity, final UserDBModel pSubmitOperatorModel, final String pReason, final List<MenuItem> pSimpleInfoList, final AuthCallback pOpertorCallback) {
        checkPermissionAndReasons(pTargetActivity, pReason, toSimpleInfoList(pSimpleInfoList), pReason, "", pOpertorCallback);
    }

    /**
     * 校验指定用户的授权，无权限时提示。
     *
     * @param pTargetActivity 显示进度的界面
     * @param pSubmitOperator 被校验的用户
     * @param menuItemCode    授权keyID
     * @param tipsInfo        授权的提示信息(授权理由)
     * @param pOperatorCallback 授权结果回调
     */
    public static void checkUserAuth(final BaseActivity2 pTargetActivity, final UserDBModel pSubmitOperator, final String menuItemCode, final String tipsInfo, final AuthCallback pOperatorCallback) {
        // Unlike checkPermissionAndReasons, the callback fires only on success; code 6 and other
        // failures end with a toast, and the caller hears nothing. The loading dialog is closed
        // through the activity rather than a kept Progress handle.
        ProgressDialogs.showLoading(pTargetActivity, "请稍候...");
        // Checks pSubmitOperator's user ID with no dish list, tipsInfo as the key and an empty
        // operate reason.
        PermissionRequester.requestCheck(menuItemCode, PosSession.getInstance().hostGuid, pSubmitOperator.fsUserId, null, tipsInfo, "", new SocketCallback<CheckPermissionResponse>() {
            @Override
            public void onResponse(SocketResponse<CheckPermissionResponse> responseModel) {
                // On approval the checked user, not the session user, is reported as operator,
                // with an empty reason.
                if (responseModel.code == 0) {
                    pOperatorCallback.onAuthResult(0, "", pSubmitOperator);
                } else if (responseModel.code == 6) {
                    ToastUtils.showToast("没有权限.");
                } else {
                    ToastUtils.showToast(responseModel.message);
                }
                // Runs after every branch, so the loading dialog closes on success and failure
                // alike.
                ProgressDialogs.dismiss(pTargetActivity);
            }
        });
    }

    /**
     * 授权操作（不带菜品信息）
     */
    public static void authSimple(final BaseActivity2 activity, UserDBModel submitOperator, final String authKey, AuthCallback authCallback) {
        checkPermissionAndReasons(activity, authKey, null, authKey, "", authCallback);
    }

    /**
     * 权限校验&原因列表选取
     *
     * @param pTargetActivity  需要提交的权限界面
     * @param menuItemCode     授权Code
     * @param simpleInfoList   简要菜品信息
     * @param tipsInfo         提示信息（授权理由）
     * @param pOperateReason   操作理由
     * @param pOperatorCallback 授权结果回调
     */
    public static void checkPermissionAndReasons(final BaseActivity2 pTargetActivity, final String menuItemCode, List<MenuSimpleInfo> simpleInfoList, final String tipsInfo,
                                                 final String pOperateReason, final AuthCallback pOperatorCallback) {
        // The returned Progress is kept so the callback can close exactly this dialog.
        final Progress progress = ProgressDialogs.showLoading(pTargetActivity, "请稍候...");
        // The check is made for the session's current user, whose ID is read when the request is
        // built.
        PermissionRequester.requestCheck(menuItemCode, PosSession.getInstance().hostGuid, PosSession.getInstance().currentUser.fsUserId, simpleInfoList, tipsInfo, pOperateReason,
                new SocketCallback<CheckPermissionResponse>() {
                    @Override
                    public void onResponse(SocketResponse<CheckPermissionResponse> responseModel) {
                        if (responseModel.code == 0) {
                            // Code 0 means the current user holds the permission; listReasons must
                            // be non-null because showReasonOrApprove calls isEmpty on it.
                            showReasonOrApprove(pTargetActivity, menuItemCode, responseModel.data.listReasons, pOperatorCallback);
                        } else if (responseModel.code == 6) {
                            // Code 6 means the current user lacks it, and the response lists users
                            // who may authorize plus any preset reasons; both lists must be
                            // non-null.
                            showPermissionUsers(pTargetActivity, responseModel.data.permissionUserList, responseModel.data.listReasons, pOperatorCallback);
                        } else {
                            ToastUtils.showToast(responseModel.message);
                        }
                        progress.dismissSafely();
                    }
                });
    }

    /**
     * 弹出授权框
     *
     * @param pPermissionUserList 需要授权的人
     * @param reasons             预设理由列表
     * @param pOperatorCallback   授权后用户选择回调
     */
    private static void showPermissionUsers(final BaseActivity2 pTargetActivity, List<PermissionUserSimpInfo> pPermissionUserList, List<String> reasons, AuthCallback pOperatorCallback) {
        // When nobody is able to authorize, only a message dialog appears and the callback is
        // never called.
        if (pPermissionUserList.size() == 0) {
            DialogHelper.showSingleDialog(pTargetActivity, new DialogConfig.Builder()
                    .setMessageRes(R.string.you_not_has_permissions)
                    .setShowTitle(false)
                    .build());
        } else {
            PermissionFragment permissionFragment = new PermissionFragment();
            // The caller's callback is handed to the fragment; this method reports nothing itself
            // on this path.
            permissionFragment.setResultCallback(pOperatorCallback);
            permissionFragment.setUsers(pPermissionUserList);
            // Reasons are set only when the server sent some, leaving the fragment's own default
            // otherwise.
            if (!reasons.isEmpty()) {
                permissionFragment.setReasons(reasons);
            }

            DialogHelper.showFragment(pTargetActivity, permissionFragment, PermissionFragment.TAG);
        }
    }

    /**
     * 显示原因列表选取/权限默认选取框
     */
    private static void showReasonOrApprove(final BaseActivity2 pTargetActivity, String menuItemCode, List<String> reason, final AuthCallback pOperatorCallback) {
        // With preset reasons the user picks one first and the picked text becomes the reason;
        // with none, the current user is approved at once with an empty reason.
        if (!reason.isEmpty()) {
            ReasonDialogHelper.showReasonDialog(pTargetActivity.getBaseActivity(), menuItemCode, reason, new ResultCallback5<String>() {
                @Override
                public void onResult(String data) {
                    pOperatorCallback.onAuthResult(0, data, PosSession.getInstance().currentUser);
                }
            });
        } else {
            pOperatorCallback.onAuthResult(0, "", PosSession.getInstance().currentUser);
        }
    }

    /***
     * 判断权限开关
     */
    public static boolean isPermissionEnabled() {
        // Checks count as enabled only when both the session flag and the permission config switch
        // are true.
        boolean isEnables = PosSession.getInstance().fiFlag && PermissionConfig.isCheckEnabled();
        return isEnables;
    }

    /**
     * 简化转换
     */
    public static List<MenuSimpleInfo> toSimpleInfoList(List<MenuItem> pMenuItems) {
        // Never returns null: a null or empty input yields an empty list and null entries are
        // skipped, so [dishA, null, dishB] gives two entries. Each remaining item must have a
        // non-null currentUnit.
        List<MenuSimpleInfo> simpleInfoList = new ArrayList<>();
        if (!ListUtils.isNullOrEmpty(pMenuItems)) {
            for (MenuItem item : pMenuItems) {
                if (item != null) {
                    simpleInfoList.add(new MenuSimpleInfo(item.itemID, item.currentUnit.fiOrderUintCd));
                }
            }
        }

        return simpleInfoList;
    }

    // 调用方使用的其它名称：折扣授权
    public static void checkDiscountPermission(BaseActivity2 activity, UserDBModel user, String discountId, AuthCallback callback) {
        // The three discount aliases pass discountId into authDiscount's pReason, which is sent as
        // the operate reason.
        authDiscount(activity, user, discountId, callback);
    }

    public static void authorizeDiscount(BaseActivity2 activity, UserDBModel user, String discountId, AuthCallback callback) {
        authDiscount(activity, user, discountId, callback);
    }

    public static void checkDiscountAuth(BaseActivity2 activity, UserDBModel user, String discountId, AuthCallback callback) {
        authDiscount(activity, user, discountId, callback);
    }

    // 菜品授权
    public static void checkMenuPermission(BaseActivity2 activity, UserDBModel user, String code, List<MenuItem> menuItems, AuthCallback callback) {
        // Each dish-list alias from here to checkAuthForMenus forwards unchanged to
        // authWithMenuItems.
        authWithMenuItems(activity, user, code, menuItems, callback);
    }

    public static void authorizeGifts(BaseActivity2 activity, UserDBModel user, String code, List<MenuItem> menuItems, AuthCallback callback) {
        authWithMenuItems(activity, user, code, menuItems, callback);
    }

    public static void checkItemsAuth(BaseActivity2 activity, UserDBModel user, String code, List<MenuItem> menuItems, AuthCallback callback) {
        authWithMenuItems(activity, user, code, menuItems, callback);
    }

    public static void checkMenuAuth(BaseActivity2 activity, UserDBModel user, String code, List<MenuItem> menuItems, AuthCallback callback) {
        authWithMenuItems(activity, user, code, menuItems, callback);
    }

    public static void checkAuthForMenus(BaseActivity2 activity, UserDBModel user, String code, List<MenuItem> menuItems, AuthCallback callback) {
        authWithMenuItems(activity, user, code, menuItems, callback);
    }

    // 不带菜品的授权
    public static void checkAuth(BaseActivity2 activity, UserDBModel user, String code, AuthCallback callback) {
        authSimple(activity, user, code, callback);
    }

    /**
     * This overload takes a single dish and goes through authWithMenuItem rather than authSimple.
     */
    public static void checkAuth(BaseActivity2 activity, UserDBModel user, String code, MenuItem menuItem, AuthCallback callback) {
        authWithMenuItem(activity, user, code, menuItem, callback);
    }

    public static void checkPermission(BaseActivity2 activity, UserDBModel user, String code, AuthCallback callback) {
        authSimple(activity, user, code, callback);
    }

    /** 校验指定用户（带提示信息） */
    public static void checkPermission(BaseActivity2 activity, UserDBModel user, String code, String tipsInfo, AuthCallback callback) {
        // This overload checks the given user through checkUserAuth, while the four-argument
        // checkPermission checks the session user.
        checkUserAuth(activity, user, code, tipsInfo, callback);
    }

    public static void authorize(BaseActivity2 activity, UserDBModel user, String code, AuthCallback callback) {
        authSimple(activity, user, code, callback);
    }

    public static void authorizeAction(BaseActivity2 activity, UserDBModel user, String code, AuthCallback callback) {
        authSimple(activity, user, code, callback);
    }

    public static void requestAuth(android.content.Context context, UserDBModel user, String code, AuthCallback callback) {
        // The context is cast to BaseActivity2, so any other Context type fails with a
        // ClassCastException.
        authSimple((BaseActivity2) context, user, code, callback);
    }

    public static boolean isAuthorized() {
        // Reports only whether permission checking is switched on, not the outcome of any check.
        return isPermissionEnabled();
    }
}
