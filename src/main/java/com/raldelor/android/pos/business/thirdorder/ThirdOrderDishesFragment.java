/*
 * Reuses the fast-food ordering page but changes two things. Tapping a dish name opens a list of
 * every local menu item. Picking one sends the pair with the current order id to
 * ThirdOrderMapper.requestMenuItem, and success reloads the order. The request and discount
 * actions only show a toast.
 */
package com.raldelor.android.pos.business.thirdorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThirdOrderMapper;
import unnamed.ToastUtils;

/**
 * 第三方（thirdOrderType 10000）快餐单的点菜页：菜品由第三方平台下好，只能查看、下单和结账，不能改单打折；
 * 未关联本地菜品的菜名可点，从菜单中选一个菜品与之对应
 */
public class ThirdOrderDishesFragment extends FastFoodOrderDishesFragment {

    /**
     * The inherited set-up runs first, so the click handler is attached to the adapter after it is
     * ready.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        adapter.setOnDishNameClickListener(new ThirdOrderDishAdapter.OnDishNameClickListener() {
            @Override
            public void onNameClick(MenuItem item) {
                chooseMenuItem(item);
            }
        });
        return root;
    }

    /**
     * 选中的本地菜品经业务中心与该菜对应，然后重取订单
     */
    private void chooseMenuItem(final MenuItem dish) {
        // menu and names are filled in the same nested order, so the dialog's index which picks
        // the matching item from menu; an empty session menu gives an empty list.
        final List<MenuItem> menu = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MenuTypeBean type : PosSession.getInstance().menuTypes) {
            for (MenuItem item : type.menuList) {
                menu.add(item);
                names.add(item.name);
            }
        }
        new AlertDialog.Builder(getActivity()).setTitle(dish.name).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen local item goes with the tapped dish's menuBiz.uniq under the current
                // order id.
                ThirdOrderMapper.requestMenuItem(params.getOrderId(), menu.get(which), dish.menuBiz.uniq, new ResultCallback<MenuItem>() {
                    @Override
                    public void onSuccess(MenuItem result) {
                        // The order is fetched again only on success; on failure the page stays as
                        // it was and the returned message is shown.
                        reloadOrder();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        }).show();
    }

    /**
     * Both edit actions show the same toast, so the inherited edit flows never start from this
     * page.
     */
    @Override
    public void onRequestClick() {
        ToastUtils.showToast("第三方订单不能修改");
    }

    @Override
    public void onDiscountClick() {
        ToastUtils.showToast("第三方订单不能修改");
    }
}
