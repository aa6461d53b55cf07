/*
 * The bill home page: reuses BillContainerFragment's tab host with three tabs and never a title
 * bar, its first tab nesting the online-payment container itself.
 */
package com.raldelor.android.pos.business.bill.view;

import android.support.v4.app.Fragment;

import com.raldelor.android.pos.business.cross.GuaOrderListFragment;

/**
 * 首页的账单页（main/jump 1）：线上支付、挂账单、外卖订单三个页签。
 */
public class BillFragment extends BillContainerFragment {

    /**
     * 下次打开时选中的页签（2 外卖订单），在 main/jump 之前设置，用后复位为 0
     */
    public static int targetTab = 0;

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected String[] getTabNames() {
        return new String[]{"线上支付", "挂账单", "外卖订单"};
    }

    @Override
    protected Fragment createPage(int index) {
        switch (index) {
            case 0:
                return new BillContainerFragment();
            case 1:
                return new GuaOrderListFragment();
            default:
                return new BillTakeOutFragment();
        }
    }

    @Override
    protected int getFirstTab() {
        // Reads and resets in one step, so a targetTab of 2 opens the takeout tab once and the
        // next open falls back to 0.
        int tab = targetTab;
        targetTab = 0;
        return tab;
    }

    @Override
    public boolean onKeyBack() {
        // Returning false leaves the back key unhandled here.
        return false;
    }
}
