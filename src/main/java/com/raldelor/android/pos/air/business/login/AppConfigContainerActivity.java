/*
 * Reuses the dinner login screen and changes only openMain, which goes through Navigator.openHome
 * with this activity.
 */
package com.raldelor.android.pos.air.business.login;

import com.raldelor.android.pos.business.login.view.LoginDinnerActivity;

import unnamed.Navigator;

/**
 * Air版登录页：与正餐登录相同，成功后进入Air主页。
 */
public class AppConfigContainerActivity extends LoginDinnerActivity {

    @Override
    protected void openMain() {
        Navigator.openHome(this);
    }
}
