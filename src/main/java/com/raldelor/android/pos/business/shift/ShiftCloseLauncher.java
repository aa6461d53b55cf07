/*
 * Opens a new shift-close dialog on the activity's fragment manager, using the fragment's TAG.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.base.BaseActivity2;

public class ShiftCloseLauncher {

    public static void showCloseDialog(BaseActivity2 baseActivity) {
        ShiftCloseFragment dialog = new ShiftCloseFragment();
        dialog.showDialog(baseActivity.getFragmentManagerCompat(), ShiftCloseFragment.TAG);
    }
}
