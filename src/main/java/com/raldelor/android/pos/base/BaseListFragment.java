/*
 * Hosts a pull-to-refresh list backed by a PullRecyclerView that the subclass layout must contain.
 * Once the view exists, the recycler view is wired to this fragment as its pull and footer
 * listener and to a ListAdapter2 built over the shared items list, and then initData runs. Refresh
 * and load-more requests pass through loadPage, requestPage and onPullLoad with 0 or 1, so a
 * subclass can override any one of them. The adapter calls back into the fragment's hooks for
 * header, footer, item holders and view types. Scroll changes are reduced to fade-in and fade-out
 * events at a one-screen threshold.
 */
package com.raldelor.android.pos.base;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.FooterView;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;

public abstract class BaseListFragment<T> extends BaseFragment implements PullRecyclerView.PullListener, FooterView.FooterListener {

    /**
     * The adapter is built over this list in initRecyclerView; subclasses put their rows here.
     */
    protected ArrayList<T> items = new ArrayList<>();

    protected PullRecyclerView recyclerView;

    protected ListAdapter2 adapter;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The recycler view and adapter are set up before initData, so a subclass can load data
        // and notify the adapter from initData.
        initRecyclerView(view);
        initData();
    }

    protected void initData()
    {

    }

    protected void initRecyclerView(View v) {
        // The inflated layout must hold a PullRecyclerView with this id; otherwise findViewById
        // returns null and the next call throws.
        recyclerView = (PullRecyclerView) v.findViewById(R.id.mPullRecyclerView);
        recyclerView.setOnPullRecyclerViewListener(this);
        recyclerView.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        adapter = new ListAdapter2(items);
        // Both the layout manager and the animator come from overridable factories. The layout
        // manager is set before the adapter because createFooterView inspects it.
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setItemAnimator(createItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Remembers which side of the threshold the last scroll was on, so each callback fires only
     * when the threshold is crossed.
     */
    private boolean fadedIn;

    /**
     * Scrolled past one screen: onFadeIn (e.g. show a back-to-top anchor); back within it: onFadeOut.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        // For example, with a height of 1000: at scrollY 1200 onFadeIn fires once, a later 1300
        // fires nothing, and 800 fires onFadeOut. Exactly 1000 counts as not far.
        boolean far = scrollY > recyclerView.getHeight();
        if (far != fadedIn) {
            fadedIn = far;
            if (far) {
                onFadeIn();
            } else {
                onFadeOut();
            }
        }
    }

    public void onFadeIn() {
    }

    public void onFadeOut() {
    }

    @Override
    public void onRefresh() {
        // Refresh is passed on as type 0, start from the first page.
        loadPage(0);
    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onLoadMore() {
        // Load-more is passed on as type 1, the next page.
        loadPage(1);
    }

    /**
     * 分页加载：0 刷新（从首页起），1 加载下一页。子页覆盖 loadPage、requestPage、onPullLoad 之一。
     */
    public void loadPage(int type) {
        requestPage(type);
    }

    public void requestPage(int mode) {
        onPullLoad(mode);
    }

    public void onPullLoad(int pullAction) {
    }

    /**
     * By default the list is a vertical linear list. Section lists can return
     * createGridLayoutManager instead.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * ListAdapter2 passes the value returned by getItemType as the second argument, not an adapter
     * position.
     */
    protected abstract BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int position);

    /**
     * Every row has view type 0 unless a subclass overrides this.
     */
    protected int getItemType(int position)
    {
        return 0;
    }

    protected View createHeaderView(ViewGroup viewGroup)
    {
        return null;
    }

    protected View createFooterView(ViewGroup viewGroup)
    {
        final FooterView footerView = new FooterView(getActivity());
        // The fragment receives the footer's callbacks.
        footerView.setOnFooterViewListener(this);
        RecyclerView.LayoutParams lp;
        // A staggered grid needs its own LayoutParams type, which generateDefaultLayoutParams
        // supplies. Other managers get full-width, wrap-content params.
        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            lp = recyclerView.getLayoutManager().generateDefaultLayoutParams();
        }else {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        footerView.setLayoutParams(lp);
        return footerView;
    }

    /**
     * Each adapter hook forwards to the enclosing fragment, so subclasses override fragment
     * methods rather than the adapter.
     */
    public class ListAdapter2 extends HeaderFooterAdapter<T> {

        public ListAdapter2(ArrayList<T> items) {
            super(items);
        }

        @Override
        protected View createHeaderView(ViewGroup viewGroup) {
            return BaseListFragment.this.createHeaderView(viewGroup);
        }

        @Override
        protected View createFooterView(ViewGroup viewGroup) {
            return BaseListFragment.this.createFooterView(viewGroup);
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
            return BaseListFragment.this.createItemViewHolder(viewGroup,viewType);
        }

        @Override
        protected int getItemKind(int position) {
            return BaseListFragment.this.getItemType(position);
        }
    }

}
