/*
 * Hosts the ticket settings screens: a title bar, a list of four tabs and a frame that holds the
 * selected tab's fragment. setupTabs fills the adapter with title and fragment-class pairs, then
 * opens the first one. When a row is clicked, TabAdapter calls back into selectTab. selectTab
 * retitles the bar and replaces the frame's content with a new instance of that tab's fragment.
 */
package com.raldelor.android.pos.air.business.tticket;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.air.business.tprinter.TPrinterFragment;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.DividerItemDecoration;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import java.io.Serializable;

public class TicketContainterFragment extends AirBaseFragment {
    private HeaderFooterAdapter<Tab> adapter;
    private RecyclerView recyclerView;
    private TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_ticket_contain_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(
                getHostContext(),
                1
        ));

        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onBackClick() {
                finishFragment();
            }
        });
        setupTabs();
    }

    private void setupTabs() {
        // Set before selectTab(0), which then sets the same title again from the first tab.
        titleBar.setTitle("收银小票");
        adapter = new TabAdapter(this);
        // The order of these adds fixes the tab positions, so this first entry is the one opened
        // at start and highlighted by default.
        adapter.items.add(new Tab("收银小票", TCashierTicketFragment.class));
        adapter.items.add(new Tab("厨房制作单", TKitChenTicketFragment.class));
        adapter.items.add(new Tab("标签", TscTicketFragment.class));
        adapter.items.add(new Tab("打印机", TPrinterFragment.class));
        recyclerView.setAdapter(adapter);
        selectTab(0);
    }

    public void selectTab(int position) {
        // Each call builds a new fragment by reflection, so every tab class needs an accessible
        // no-argument constructor. The fragment already in the frame is replaced, not kept.
        try {
            Tab tab = adapter.items.get(position);
            // The title is set before instantiation, so if newInstance fails the bar shows the new
            // title while the frame keeps the old content.
            titleBar.setTitle(tab.title);
            getHostActivity().getSupportFragmentManager().beginTransaction().replace(R.id.flTicketContain, tab.fragmentClass.newInstance()).commit();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Serializable, and its only state is the title and the target fragment class.
     */
    public static class Tab implements Serializable {
        public String title;
        //目标界面
        public Class<? extends BaseFragment> fragmentClass;

        public Tab(String title, Class<? extends BaseFragment> fragmentClass) {
            this.title = title;
            this.fragmentClass = fragmentClass;
        }
    }
}
