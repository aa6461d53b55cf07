package com.raldelor.android.pos.base;

/**
 * No behaviour of its own beyond BaseFragment.
 */
public class HomeFragment extends BaseFragment {

    /**
     * 页签刷新；需要时由子页覆盖
     */
    public void onRefresh() {
    }

}
