/*
 * Home activity with eight tabs, where TAB_NAMES, TAB_IDS and the cases in createTab share one
 * index. jump builds a new page for an index, puts it in R.id.main_menufragment and moves the tab
 * highlight. As bus module "main" it handles jump, message badge updates and logout. onCreate
 * wires the tabs, opens tab 0, shows the newest notice and shows the idle screen.
 */
package com.raldelor.android.pos.business.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.drivenbus.DriverModule;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.business.bill.view.BillFragment;
import com.raldelor.android.pos.business.member.MemberSelectFragment;
import com.raldelor.android.pos.business.message.MessageV2Fragment;
import com.raldelor.android.pos.business.print.view.PrintMonitorFragment;
import com.raldelor.android.pos.business.reports.view.ReportFragment;
import com.raldelor.android.pos.business.setting.view.SettingFragment;
import com.raldelor.android.pos.business.shift.ShiftFragment;
import com.raldelor.android.pos.business.table.view.TablesFragment;
import com.raldelor.myd.xiaosan.R;

import unnamed.BusMethod;
import unnamed.LoginNoticeRequests;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.PosDispatcher;

/**
 * 主页：左侧菜单切换首页各页(0桌台、1账单、7消息...)，页面放在 R.id.main_menufragment。
 * 作为 "main" 模块接收 main/jump、main/logout、main/refreshMsg。
 */
public class MainDinnerActivity extends BaseActivity implements DriverModule {

    /**
     * Index-aligned with TAB_IDS and the createTab cases; adding a tab means changing all three.
     */
    private static final String[] TAB_NAMES = {"桌台", "账单", "交班", "报表", "打印监控", "会员", "设置", "消息"};

    private final TextView[] tabViews = new TextView[TAB_NAMES.length];

    /**
     * -1 until the first jump, so there is nothing to deselect.
     */
    private int currentTab = -1;

    private static final int[] TAB_IDS = {R.id.main_tab_tables, R.id.main_tab_bills, R.id.main_tab_shift, R.id.main_tab_reports,
            R.id.main_tab_print, R.id.main_tab_members, R.id.main_tab_settings, R.id.main_tab_messages};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dinner_layout);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // A final copy of i, so each listener keeps its own tab index.
            final int index = i;
            tabViews[i] = (TextView) findViewById(TAB_IDS[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jump(index);
                }
            });
        }
        // Registered before jump(0) so that bus calls to "main" work from the start.
        DriverBus.register(this);
        jump(0);
        // 登录后弹出最新一条未关闭的公告，"公告" 列出全部
        LoginNoticeRequests.showLastNotice(this, 0, 0, "", null);
        findViewById(R.id.main_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginNoticeRequests.showAllNotices(MainDinnerActivity.this);
            }
        });
        PosDispatcher.getInstance().showIdleScreenNow();
    }

    @Override
    protected void onDestroy() {
        DriverBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public String getModuleName() {
        return "main";
    }

    /**
     * Returns a new page on every call; any index outside 0–7 gives null.
     */
    private HomeFragment createTab(int index) {
        switch (index) {
            case 0:
                return new TablesFragment();
            case 1:
                return new BillFragment();
            case 2:
                return new ShiftFragment();
            case 3:
                return new ReportFragment();
            case 4:
                return new PrintMonitorFragment();
            case 5:
                return new MemberSelectFragment();
            case 6:
                return new SettingFragment();
            case 7:
                return new MessageV2Fragment();
            default:
                return null;
        }
    }

    @BusMethod(name = "main/jump", uiThread = true)
    public void jump(int index) {
        HomeFragment fragment = createTab(index);
        // For example, jump(8) or jump(-1) logs and leaves the current tab and highlight as they
        // are.
        if (fragment == null) {
            Logger.log("main/jump " + index + " 无可显示的页面");
            return;
        }
        // The tab name is the fragment tag.
        FragmentHelper.addFragmentToContainer(this, fragment, TAB_NAMES[index], R.id.main_menufragment);
        if (currentTab >= 0) {
            tabViews[currentTab].setSelected(false);
        }
        currentTab = index;
        tabViews[index].setSelected(true);
    }

    @BusMethod(name = "main/refreshMsg", uiThread = true)
    public void refreshMsg(Integer count) {
        // Tab 7 is messages. Null or a count of 0 or less shows "消息", and 3 shows "消息(3)".
        tabViews[7].setText(count == null || count <= 0 ? TAB_NAMES[7] : TAB_NAMES[7] + "(" + count + ")");
    }

    @BusMethod(name = "main/logout", uiThread = true)
    public void logout() {
        // The user is cleared before the login page opens, and finish() closes this activity.
        PosSession.getInstance().currentUser = null;
        openLogin();
        finish();
    }

    protected void openLogin() {
        Navigator.openLogin(this);
    }
}
