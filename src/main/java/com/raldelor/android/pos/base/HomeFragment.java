/*
 * A base fragment adding tab-refresh and slide-menu-close hooks that do nothing unless overridden.
 */
package com.raldelor.android.pos.base;

public class HomeFragment extends BaseFragment {

    /**
     * 页签刷新；需要时由子页覆盖
     */
    public void onRefresh() {
    }

    /**
     * 收起首页侧滑菜单；主页(MainDinnerActivity)的菜单固定显示，没有要收起的
     */
    public void closeSlideMenu() {
    }

}
