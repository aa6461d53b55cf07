/*
 * Opens the dialog for changing a menu item's quantity: items flagged for weighing, with a scale
 * device registered for the session's host, get a scale-reading fragment, while all others get a
 * numeric keyboard. The scale fragment is given a retry callback that reopens the keyboard with
 * the same item and listener, so both paths end in the same confirm listener.
 */
package com.raldelor.android.pos.business.order.widget;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.personcount.CountKeyboardFragment;
import com.raldelor.android.pos.business.personcount.OnCountConfirmListener;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import unnamed.DeviceRegistry;
import unnamed.ResultCallback3;

/**
 * 修改菜品数量，兼容电子称
 */

public class ModifyQuantityDialogHelper {

    public static void show(final BaseActivity2 activity, final MenuItem menuItem, OnCountConfirmListener countCallback) {
        // 0x20 is 32, so this is true only when that one config bit is set; the same test in
        // showKeyboard decides weight versus count.
        boolean needScale = ((menuItem.config & 0x20) == 32);
        // The device lookup runs only for weighed items; a null result falls back to the keyboard.
        Object scale = needScale ? DeviceRegistry.getDevice(PosSession.getInstance().hostGuid) : null;
        if (!needScale || null == scale) {
            //不需要电子称或者没有电子称
            showKeyboard(activity, menuItem, countCallback);
        } else {
            showElectronic(activity, menuItem, countCallback);
        }
    }

    private static void showElectronic(final BaseActivity2 activity, final MenuItem menuItem, OnCountConfirmListener countCallback) {
        ModifyQuantityElectronicFragment fragment = new ModifyQuantityElectronicFragment();
        fragment.setItem(menuItem, countCallback);
        fragment.setRetryCallback(new ResultCallback3() {
            @Override
            public void onResult() {
                showKeyboard(activity, menuItem, countCallback);
            }
        });
        DialogHelper.showFragment(activity, fragment, "ModifyQuantityElectronicFragment");
    }

    public static void showKeyboard(BaseActivity2 activity, MenuItem menuItem, OnCountConfirmListener countCallback) {
        CountKeyboardFragment fragment = new CountKeyboardFragment();
        boolean needScale = ((menuItem.config & 0x20) == 32);
        fragment.setTitle(needScale ? String.format("设置重量(%s)", menuItem.currentUnit.fsOrderUint) : String.format("设置数量(%s)", menuItem.currentUnit.fsOrderUint));
        fragment.setEmptyHint("请输入数值");
        fragment.setValue(menuItem.menuBiz.buyNum);
        fragment.setAllowZero(true);
        fragment.setOnConfirmListener(countCallback);
        // Weights may be decimal with no practical cap, while counts are whole numbers from 0 to
        // 999.
        fragment.setMaxValue(needScale ? Integer.MAX_VALUE : 999);
        fragment.setFloatEnabled(needScale);
        DialogHelper.showFragment(activity, fragment, CountKeyboardFragment.TAG);
    }
}
