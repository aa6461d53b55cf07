package com.raldelor.android.pos.business.orderdishes.view.widget.choosenum;

import com.raldelor.android.pos.base.BaseActivity2;

import java.math.BigDecimal;

/**
 * Entry point that builds, configures and shows the number picker in one step.
 */
public class ChooseNumLauncher {

    /**
     * 通用类：选择商品数量，可设定最大值
     *
     * @param activity   调用activity
     * @param title      弹框title
     * @param num        默认数量（不选择传0）
     * @param maxNum     可以选择的最大值（不设置传0）
     * @param adjustable 数量能否调节
     * @param unit       数量单位
     * @param callback   弹框回调方法
     */
    public static void show(BaseActivity2 activity, String title, BigDecimal num, BigDecimal maxNum,
                            boolean adjustable, String unit, ChooseNumCallback callback) {
        ChooseNumFragment chooseNumFragment = new ChooseNumFragment();
        chooseNumFragment.configure(title, num, maxNum, adjustable, unit, callback);
        // The class name is used as the fragment tag.
        chooseNumFragment.show(activity.getHostFragmentManager(),
                chooseNumFragment.getClass().getName());
    }

}
