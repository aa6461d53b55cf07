/*
 * Hosts host binding. onCreate starts one search fragment chosen by package name. Each start
 * requests an update check through DriverBus, and Back is swallowed so the screen is left only
 * through its own flow.
 */
package com.raldelor.android.pos.business.sync.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;

public class BindHostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFragment targetFragment = null;
        if (TextUtils.equals(getPackageName(), "com.raldelor.myd.xiaosan")) {
            targetFragment = new BindSearchAirFragment();
        } else {
            targetFragment = new BindSearchFragment();
        }
        FragmentHelper.startFragment(this, targetFragment, targetFragment.fragmentTag);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from another activity, so the check repeats then.
        DriverBus.callDriver("login/checkUpdate", getActivityInstance());
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }
}
