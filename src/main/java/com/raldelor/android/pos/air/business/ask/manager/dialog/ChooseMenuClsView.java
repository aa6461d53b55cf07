/*
 * Shows a dialog listing menu categories, lets the user tick several of them and hands the ticked
 * category ids to a callback when the confirm text is clicked. Callers pass the categories, any
 * preselected ids and the listener through setMenuClsData before the view is created.
 * onViewCreated then either closes the dialog at once when there are no categories, or binds the
 * views and builds an adapter. Each row reads its ticked state from the shared selectedClsIds
 * list, which row taps change and the confirm click delivers. The BaseActivity2 methods forward to
 * the host activity or the fragment's own methods.
 */
package com.raldelor.android.pos.air.business.ask.manager.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ListUtils;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

public class ChooseMenuClsView extends BaseDialogFragment implements View.OnClickListener, BaseActivity2 {
    public static final String TAG = ChooseMenuClsView.class.getSimpleName();
    private ListView menuClsListView;
    private TextView confirmTextView;
    private BaseListAdapter<MenuTypeBean> adapter;
    private OnMenuClsSelectedListener listener;

    /**
     * Own list of ticked ids, filled by copying from the caller's list, so toggling never changes
     * the list passed in.
     */
    private List<String> selectedClsIds = new ArrayList<>();
    private List<MenuTypeBean> menuTypes = new ArrayList<>();

    /**
     * The category list is kept by reference and becomes the adapter's data, while null or empty
     * selectedIds leaves nothing ticked; returns this for chaining.
     */
    public ChooseMenuClsView setMenuClsData(List<MenuTypeBean> menuClsList, List<String> selectedIds, OnMenuClsSelectedListener listener) {
        selectedClsIds.clear();
        if (!ListUtils.isNullOrEmpty(selectedIds)) {
            selectedClsIds.addAll(selectedIds);
        }
        this.menuTypes = menuClsList;
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.air_choose_menu_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here skips bindViews and setupAdapter, so no list, adapter or click listener
        // is set up when there is nothing to choose.
        if (ListUtils.isNullOrEmpty(menuTypes)) {
            ToastUtils.showToast("没找到可用菜品分类");
            removeSelf();
            return;
        }
        bindViews(view);
        setupAdapter();
    }

    private void bindViews(View view) {
        menuClsListView = (ListView) view.findViewById(R.id.menu_cls_lv);
        confirmTextView = (TextView) view.findViewById(R.id.air_choose_menu_cls_confirm_tv);
        confirmTextView.setOnClickListener(this);
    }

    private void setupAdapter() {
        adapter = new BaseListAdapter<MenuTypeBean>(getHostContext(), menuTypes, R.layout.air_choose_menu_cls_item) {
            @Override
            public void convert(ViewHolder helper, MenuTypeBean item, int position) {
                // Concatenating with an empty string shows a null name as the text "null" instead
                // of passing null to setText2.
                helper.setText2(R.id.menu_cls_name_tv, "" + item.fsMenuClsName);
                View selectImg = helper.findView(R.id.select_img);
                // The check uses equals on the id strings, so a row counts as ticked whenever its
                // id matches any entry, preselected or tapped.
                if (selectedClsIds.contains(item.fsMenuClsId)) {
                    selectImg.setSelected(true);
                } else {
                    selectImg.setSelected(false);
                }
            }
        };
        menuClsListView.setAdapter(adapter);
        menuClsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with ["A"] ticked, tapping row A removes "A" and leaves [], so it shows
                // unticked; a second tap adds "A" back.
                MenuTypeBean menuTypeBean = adapter.getItem(position);
                if (menuTypeBean != null) {
                    // Toggle the tapped category: deselect if selected, otherwise select
                    if (!selectedClsIds.remove(menuTypeBean.fsMenuClsId)) {
                        selectedClsIds.add(menuTypeBean.fsMenuClsId);
                    }
                    // Redraws every visible row so convert reapplies the ticked state from
                    // selectedClsIds.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        return (BaseActivity) getActivity();
    }

    @Override
    public FragmentManager getFragmentManagerCompat() {
        return getFragmentManager();
    }

    @Override
    public void startIntent(Intent data) {
        startActivity(data);
    }

    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public Resources getResourcesCompat() {
        return getResources();
    }

    @Override
    public String getStringRes(int resId) {
        return getString(resId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.air_choose_menu_cls_confirm_tv:
                if (listener != null) {
                    // The listener gets the dialog's own list rather than a copy.
                    listener.onMenuClsSelected(selectedClsIds);
                }
                // Reached whether or not a listener was set, so confirming always closes the
                // dialog.
                dismissSafely();
                break;
        }
    }

    /**
     * Callback through which the confirm click reports the ticked category ids.
     */
    public interface OnMenuClsSelectedListener {
        void onMenuClsSelected(List<String> selectedClsIds);
    }
}
