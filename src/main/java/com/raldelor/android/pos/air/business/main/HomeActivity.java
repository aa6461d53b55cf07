/*
 * Reuses the dinner main screen, sending openLogin to Navigator.openAppConfig, the same target the
 * welcome screen uses.
 */
package com.raldelor.android.pos.air.business.main;

import com.raldelor.android.pos.business.home.MainDinnerActivity;

import unnamed.Navigator;

/**
 * Air版主页：与正餐主页相同，退出后回到Air登录页。
 */
public class HomeActivity extends MainDinnerActivity {

    @Override
    protected void openLogin() {
        Navigator.openAppConfig(this);
    }
}
