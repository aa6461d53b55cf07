/*
 * A horizontal strip of tabs built from a list of TabItem. setTabs creates one TabView per item,
 * gives it view id 1000 plus its index, and styles its label by position (first, last or middle).
 * Taps and setCurrentTab both go through onClick. It turns the view id back into an index, moves
 * the selected state from the previous tab to the new one, records it in currentIndex and notifies
 * the TabSelectedListener. setTabs has to run before setCurrentTab or setTabTipCount, because
 * those look tabs up by that id offset.
 */
package com.raldelor.android.pos.widget.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

import unnamed.ListUtils;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means nothing is selected yet, so the first onClick finds no earlier tab among the ids
     * that setTabs assigns.
     */
    private int currentIndex = -1;
    private ArrayList<TabView.TabItem> tabs;
    private TabSelectedListener listener;
    private boolean isBlackStyle;

    public TabLayout(Context context) {
        super(context);
        initView(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * A null or empty list throws IllegalArgumentException, but the listener, list and style flag
     * are assigned before that check runs.
     */
    public void setTabs(ArrayList<TabView.TabItem> tabs, TabSelectedListener listener, boolean isBlackStyle) {
        this.listener = listener;
        this.tabs = tabs;
        this.isBlackStyle = isBlackStyle;
        if (ListUtils.isNullOrEmpty(tabs)) {
            throw new IllegalArgumentException("tabs can't be null");
        }
        // Every tab shares this one params object; weight 1 with WRAP_CONTENT shares any spare
        // width equally among the tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        for (int i = 0; i < tabs.size(); i++) {
            TabView tabView = new TabView(getContext());
            // The id is 1000 + index, and setTabTipCount, setCurrentTab and onClick all reverse
            // it; for example, the third tab gets id 1002 and maps back to index 2.
            tabView.setId(1000 + i);
            tabView.bind(tabs.get(i));
            tabView.setOnClickListener(this);
            View mNameLabel = tabView.findViewById(R.id.mTabViewNameLabel);
            View mTabViewSplit = tabView.findViewById(R.id.mTabViewSplit);
            // Black style shows the divider, uses black text, and gives the whole strip padding 1
            // and a background; these container calls repeat with the same values on each pass.
            if (isBlackStyle) {
                mTabViewSplit.setVisibility(VISIBLE);
                ((TextView) mNameLabel).setTextColor(Color.BLACK);
                setPadding(1, 1, 1, 1);
                setBackgroundResource(R.drawable.air_shape_tablayout_bg);
                // Position picks the selector: index 0 gets the left_half one, the last index the
                // right_half one, and any other the middle one. With a single tab, only the first
                // branch runs.
                if (i == 0) {
                    mNameLabel.setBackgroundResource(R.drawable.air_selector_left_half_black_red);
                } else if (i == tabs.size() - 1) {
                    mNameLabel.setBackgroundResource(R.drawable.air_selector_right_half_black_red);
                    // Hiding the divider on the last tab leaves no separator after the final cell.
                    mTabViewSplit.setVisibility(GONE);
                } else {
                    mNameLabel.setBackgroundResource(R.drawable.air_selector_middle_black_red);
                }
            } else {
                mTabViewSplit.setVisibility(GONE);
                ((TextView) mNameLabel).setTextColor(Color.WHITE);
                if (i == 0) {
                    mNameLabel.setBackgroundResource(R.drawable.selector_left_half_black_red);
                } else if (i == tabs.size() - 1) {
                    mNameLabel.setBackgroundResource(R.drawable.selector_right_half_black_red);

                } else {
                    mNameLabel.setBackgroundResource(R.drawable.selector_intermediate_black_red);
                }
            }
            addView(tabView, params);

        }
    }

    /**
     * index must be a position from the list given to setTabs; the looked-up view is cast and used
     * directly.
     */
    public void setTabTipCount(int index, int count) {
        TabView tabView = (TabView) findViewById(index + 1000);
        tabView.setTipCount(count);
    }

    /**
     * Reselecting the current index does nothing; any other index goes through onClick, so the
     * listener fires just as it does for a tap.
     */
    public void setCurrentTab(int index) {
        if (index != currentIndex) {
            View view = findViewById(index + 1000);
            onClick(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Recovers the position from the view id; for example, id 1001 gives index 1.
        int theIndex = v.getId() - 1000;
        if (theIndex != currentIndex) {
            View lastView = findViewById(currentIndex + 1000);
            View currentView = findViewById(theIndex + 1000);
            if (lastView != null) {
                lastView.setSelected(false);
            }
            currentView.setSelected(true);
            // In black style the text colour follows selection: the old tab goes back to black and
            // the new one turns white. The other style keeps the colours set in setTabs.
            if (isBlackStyle) {
                if (lastView != null) {
                    TextView tvLast = (TextView) lastView.findViewById(R.id.mTabViewNameLabel);
                    tvLast.setTextColor(Color.BLACK);
                }
                TextView tv = (TextView) currentView.findViewById(R.id.mTabViewNameLabel);
                tv.setTextColor(Color.WHITE);
            }

            // currentIndex changes before the listener runs, so a listener that calls
            // setCurrentTab with this same index is ignored.
            currentIndex = theIndex;

            listener.onTabSelected(theIndex, tabs.get(v.getId() - 1000));
        }
    }

    public interface TabSelectedListener {
        void onTabSelected(int index, TabView.TabItem tab);
    }

    /**
     * One tab cell inflated from widget_tab_view, holding the name label and the tip marker.
     */
    public static class TabView extends LinearLayout {

        private TextView nameLabel;
        private View tipsView;


        public TabView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            LayoutInflater.from(context).inflate(R.layout.widget_tab_view, this, true);
            nameLabel = (TextView) findViewById(R.id.mTabViewNameLabel);
            tipsView = findViewById(R.id.mTabViewTips);
        }

        public void bind(TabItem tab) {
            nameLabel.setText(tab.title);
            tipsView.setVisibility(tab.showTips ? VISIBLE : GONE);
        }


        /**
         * Only the sign matters: a count above zero shows the marker, and zero or a negative count
         * hides it. The number itself is never shown.
         */
        public void setTipCount(int count) {
            if (count > 0) {
                tipsView.setVisibility(VISIBLE);
            } else {
                tipsView.setVisibility(GONE);
            }
        }

        /**
         * Data for one tab: a title, whether the tip marker starts visible, and a Fragment class
         * that this layout only hands back through the listener.
         */
        public static class TabItem {
            public String title;
            public boolean showTips;
            public Class<? extends Fragment> fragmentClass;

            public TabItem(String title, Class<? extends Fragment> fragmentClass) {
                this.title = title;
                this.fragmentClass = fragmentClass;
            }

            public TabItem(String title, boolean showTips, Class<? extends Fragment> fragmentClass) {
                this.title = title;
                this.fragmentClass = fragmentClass;
                this.showTips = showTips;
            }
        }
    }

}
