/*
 * Static helpers that build and show order-screen fragments. The batch note, package editor and
 * batch wait-call helpers each create a dialog fragment, pass their arguments straight to its
 * setData and show it on the activity's fragment manager under a tag. The fast-food helpers
 * instead fill a FastOrderParams with the order model and a copy of the menu items, call prepare,
 * and add the fragment into the given container through FragmentHelper. showFastOrderDishes picks
 * between the regular screen and the third-party screen by the order's type.
 */
package unnamed;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.business.common.dialog.MenuPackageEditorDialogFragment;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchAddRequestFragment;
import com.raldelor.android.pos.business.orderdishes.view.fragment.OrderDishesBatchSetWaitCallFragment;
import com.raldelor.android.pos.business.thirdorder.ThirdOrderDishesFragment;
import com.raldelor.android.pos.connect.business.fastfood.model.FastOrderModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentLauncher {
    /**
     * 批量备注
     *
     * @param activity
     * @param items
     * @param countLimitNotes
     * @param callback
     * @param isPrintRequirement
     */
    public static void showBatchAddRequest(BaseActivity2 activity, List<MenuItem> items, ArrayList<NoteItemModel> countLimitNotes,
                                           OrderDishesBatchAddRequestFragment.SelectionCallback callback, boolean isPrintRequirement) {
        OrderDishesBatchAddRequestFragment fragment = new OrderDishesBatchAddRequestFragment();

        fragment.setData(items, countLimitNotes, callback, isPrintRequirement);
        fragment.show(activity.getFragmentManagerCompat(), OrderDishesBatchAddRequestFragment.TAG);
    }

    /**
     * 套餐选择
     *
     * @param menuItem
     * @param callback
     */
    public static void showMenuPackageEditor(BaseActivity2 activity, MenuItem menuItem, QrCallback<MenuItem> callback) {
        MenuPackageEditorDialogFragment dialogFragment = new MenuPackageEditorDialogFragment();
        dialogFragment.setData(menuItem, callback);
        // Uses a literal tag string, while the other dialogs here use their class's TAG constant.
        dialogFragment.show(activity.getFragmentManagerCompat(), "MenuPackageEditorDialogFragment");
    }

    /**
     * 批量制定叫号方式
     *
     * @param activity
     * @param items
     * @param callback
     */
    public static void showBatchSetWaitCall(BaseActivity2 activity, List<MenuItem> items, final OrderDishesBatchSetWaitCallFragment.WaitCallResultCallback callback) {
        OrderDishesBatchSetWaitCallFragment fragment = new OrderDishesBatchSetWaitCallFragment();
        fragment.setData(items, callback);
        fragment.show(activity.getFragmentManagerCompat(), OrderDishesBatchSetWaitCallFragment.TAG);
    }

    /**
     * 快餐点菜
     *
     * @param activity
     * @param fastOrderModel
     * @param menuItems
     */
    public static void showFastOrderDishes(BaseActivity2 activity, int containerViewId, FastOrderModel fastOrderModel, ArrayList<MenuItem> menuItems) {
        // A null model shows nothing and gives no message.
        if (null != fastOrderModel) {
            /**
             * 如果订单是第3方的就打开第3方的点菜页面 其他订单打开普通的页面就可以了
             */
            if (fastOrderModel.thirdOrderType == 10000) {
                showThirdOrderDishes(activity, containerViewId, fastOrderModel, menuItems);
            } else {
                // Builds the same params as showThirdOrderDishes; only the fragment class differs.
                FastFoodOrderDishesFragment fragment = new FastFoodOrderDishesFragment();
                FastOrderParams params = new FastOrderParams();
                params.fastOrderModel = fastOrderModel;
                // Items are copied into params.menuItems, so later changes to the caller's list do
                // not reach the params; a null or empty list adds nothing.
                if (!ListUtil.isEmpty(menuItems)) {
                    params.menuItems.addAll(menuItems);
                }
                // prepare runs once the model and items are in place and before setParams hands
                // the params to the fragment.
                params.prepare();
                fragment.setParams(params);
                // Added into containerViewId under the fragment's own fragmentTag instead of being
                // shown as a dialog.
                FragmentHelper.addFragment(activity.getFragmentManagerCompat(), fragment, fragment.fragmentTag, containerViewId, false);
            }
        }
    }

    /**
     * Can also be called directly; unlike showFastOrderDishes, it does not check fastOrderModel
     * for null or check its type.
     */
    public static void showThirdOrderDishes(BaseActivity2 activity, int containerViewId, FastOrderModel fastOrderModel, ArrayList<MenuItem> menuItems) {
        ThirdOrderDishesFragment fragment = new ThirdOrderDishesFragment();
        FastOrderParams params = new FastOrderParams();
        params.fastOrderModel = fastOrderModel;
        if (!ListUtil.isEmpty(menuItems)) {
            params.menuItems.addAll(menuItems);
        }
        params.prepare();
        fragment.setParams(params);
        FragmentHelper.addFragment(activity.getFragmentManagerCompat(), fragment, fragment.fragmentTag, containerViewId, false);
    }
}
