/*
 * Reuses the dinner welcome screen and changes only where openLogin leads, through
 * Navigator.openAppConfig with this activity.
 */
package com.raldelor.android.pos.air.business.boot;

import com.raldelor.android.pos.business.boot.WelcomeForBizCenter;

import unnamed.Navigator;

/**
 * Air版欢迎页：与正餐版相同，之后进入Air的登录页。
 */
public class AirWelcomeForBizCenter extends WelcomeForBizCenter {

    @Override
    protected void openLogin() {
        Navigator.openAppConfig(this);
    }
}
