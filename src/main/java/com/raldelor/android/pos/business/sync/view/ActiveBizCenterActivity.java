/*
 * Launches the shop activation screen and routes the Back key to the fragment at the top of the
 * back stack. onCreate starts the first fragment. onBackPressed looks only at the last back stack
 * entry: a resumed, visible BackPressHandler may consume the key, any other visible fragment is
 * popped directly, and a missing or hidden one falls back to the default handling.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BackPressHandler;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;

/**
 * Hosts the activation flow for a shop: the first screen is ActiveFragment, and it is switched to
 * its air layout only for the "com.raldelor.myd.xiaosan" package.
 */
public class ActiveBizCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActiveFragment f = new ActiveFragment();
        if (TextUtils.equals(getPackageName(), "com.raldelor.myd.xiaosan")) {
            f.setAirMode(true);
        }
        // Air mode has to be set before this call, because ActiveFragment reads it when it
        // inflates its view.
        FragmentHelper.startFragment(this, f, f.fragmentTag);
    }

    @Override
    public void onBackPressed() {

        int mCount = getFragmentManagerCompat().getBackStackEntryCount();
        // With an empty back stack nothing happens, so Back neither pops a fragment nor finishes
        // the activity.
        if (mCount > 0) {
            FragmentManager.BackStackEntry fragEntry = getFragmentManagerCompat().getBackStackEntryAt(mCount - 1);
            Fragment f = getFragmentManagerCompat().findFragmentById(fragEntry.getId());

            if (f != null && f.isResumed() && f.isVisible()) {

                if (f instanceof BackPressHandler) {
                    boolean flag = ((BackPressHandler) f).handleBackPress();
                    // A false result means the fragment did not consume the key, so the default
                    // handling runs instead.
                    if (!flag) {
                        super.onBackPressed();
                    }
                } else {
                    getFragmentManagerCompat().popBackStack();
                }
            } else {
                super.onBackPressed();
            }

        }

    }
}
