/*
 * A tab host whose title, tab names, pages and first tab come from four overridable methods, which
 * lets BillFragment reuse the same layout with other tabs. onCreateView builds the title bar and
 * the content area. onViewCreated turns the tab names into tabs, and each selection adds the page
 * from createPage to the content area under the tab's title. With a parent fragment it hides its
 * title bar, so it can sit inside a tab of another container.
 */
package com.raldelor.android.pos.business.bill.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.tab.TabLayout;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

/**
 * 线上支付查询：秒付、扫码支付、POS刷卡三个页签，每个页签一个列表页（子 Fragment）。
 * 从设置页打开时盖在设置页上，返回键或标题栏返回关闭本页；也是账单页的一个页签。
 */
public class BillContainerFragment extends HomeFragment {

    /**
     * 秒付订单的业务类型
     */
    private static final String BIZ_TYPE_RAPID = "1";

    private TabLayout tabLayout;

    private FrameLayout contentLayout;

    /**
     * 作为别的页面的页签时不显示标题栏
     */
    protected String getTitle() {
        // Returns null when nested, and onCreateView takes null as the signal to hide the title
        // bar.
        return getParentFragment() == null ? "线上支付查询" : null;
    }

    protected String[] getTabNames() {
        return new String[]{"秒付", "扫码支付", "POS刷卡"};
    }

    /**
     * Any index past 1 gets the POS card page, so the number of tab names and the cases here must
     * match.
     */
    protected Fragment createPage(int index) {
        switch (index) {
            case 0:
                return BillOnlineFragment.newInstance(BIZ_TYPE_RAPID);
            case 1:
                return new BillOnlineScannerFragment();
            default:
                return new BillOnlinePosFragment();
        }
    }

    /**
     * 打开时选中的页签
     */
    protected int getFirstTab() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_container, container, false);
        TitleBar titleBar = (TitleBar) root.findViewById(R.id.bill_title_bar);
        if (getTitle() != null) {
            titleBar.setTitle(getTitle());
            titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
                @Override
                public void onClick2() {
                    dismissSelf();
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }
        tabLayout = (TabLayout) root.findViewById(R.id.bill_tab_layout);
        contentLayout = (FrameLayout) root.findViewById(R.id.bill_content_layout);
        // 作为账单页的页签时与外层的内容区不能同id
        contentLayout.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<TabLayout.TabView.TabItem> tabs = new ArrayList<>();
        for (String name : getTabNames()) {
            tabs.add(new TabLayout.TabView.TabItem(name, null));
        }
        tabLayout.setTabs(tabs, new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(int index, TabLayout.TabView.TabItem tab) {
                // A new page is built on every selection; the generated id of the content area
                // keeps the page out of an outer container's content area.
                FragmentHelper.addFragmentToContainer(getChildFragmentManager(), createPage(index), tab.title, contentLayout.getId());
            }
        }, true);
        // Runs after setTabs has installed the listener that builds the pages.
        tabLayout.setCurrentTab(getFirstTab());
    }

    @Override
    public boolean onKeyBack() {
        // Back always closes this page and reports the key as handled.
        dismissSelf();
        return true;
    }
}
