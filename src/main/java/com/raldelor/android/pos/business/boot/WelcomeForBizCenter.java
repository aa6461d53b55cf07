/*
 * A splash screen that wakes the business center on a background thread and, 1500 ms after
 * onCreate, opens login and closes itself.
 */
package com.raldelor.android.pos.business.boot;

import android.os.Bundle;
import android.os.Handler;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.xiaosan.R;

import unnamed.BackgroundThread;
import unnamed.Navigator;
import unnamed.WakeupHelper;

/**
 * 欢迎页：唤醒业务中心(主机启动本机服务，副机广播查找主机)，稍后进入登录页。
 */
public class WelcomeForBizCenter extends BaseActivity {

    private final Handler handler = new Handler();

    /**
     * Posted through the handler rather than run inline so the splash stays up for the delay;
     * subclasses change the target by overriding openLogin.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            openLogin();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_biz_center);
        // 副机会发UDP查找主机，放到后台线程
        new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                WakeupHelper.wakeBizCenter(getApplicationContext());
            }
        }).start();
        handler.postDelayed(next, 1500);
    }

    protected void openLogin() {
        Navigator.openLogin(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops login from opening after the splash has already been
        // closed.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
