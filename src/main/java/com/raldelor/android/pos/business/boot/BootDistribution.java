/*
 * A launcher that routes to exactly one screen and then finishes, so it never stays in the back
 * stack. The checks run in order: configuration, then the preference read by key 802, then whether
 * a user is logged in. The package-name test picks between the two variants of the home and
 * welcome screens.
 */
package com.raldelor.android.pos.business.boot;

import android.os.Bundle;
import android.text.TextUtils;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.PosSession;

import unnamed.Navigator;
import unnamed.PreferenceStore;
import unnamed.StateFlags;

/**
 * 启动分发页(launcher)：未激活去激活页，未绑定主机去绑定页，已登录回主页，否则进入欢迎页。
 */
public class BootDistribution extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean air = TextUtils.equals(getPackageName(), "com.raldelor.myd.xiaosan");
        if (!StateFlags.isConfigured()) {
            Navigator.openActiveBizCenter(this);
        } else if (TextUtils.isEmpty(PreferenceStore.get(802))) {
            Navigator.openBindHost(this);
        } else if (PosSession.getInstance().currentUser != null) {
            if (air) {
                Navigator.openHome(this);
            } else {
                Navigator.openMainDinner(this);
            }
        } else if (air) {
            Navigator.openAirWelcomeForBizCenter(this);
        } else {
            Navigator.openWelcomeForBizCenter(this);
        }
        finish();
    }
}
