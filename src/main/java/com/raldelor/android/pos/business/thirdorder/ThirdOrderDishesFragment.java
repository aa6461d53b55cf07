package com.raldelor.android.pos.business.thirdorder;

import com.raldelor.android.pos.business.fastfood.FastFoodOrderDishesFragment;

import unnamed.ToastUtils;

/**
 * 第三方（thirdOrderType 10000）快餐单的点菜页：菜品由第三方平台下好，只能查看、下单和结账，不能改单打折
 */
public class ThirdOrderDishesFragment extends FastFoodOrderDishesFragment {

    @Override
    public void onRequestClick() {
        ToastUtils.showToast("第三方订单不能修改");
    }

    @Override
    public void onDiscountClick() {
        ToastUtils.showToast("第三方订单不能修改");
    }
}
