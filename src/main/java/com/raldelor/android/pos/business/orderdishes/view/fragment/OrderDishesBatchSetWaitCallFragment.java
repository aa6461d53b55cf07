/*
 * Shows a non-cancelable dialog where the user picks dishes to mark as wait-call. setData copies
 * the dishes and stores the callback; onCreateView binds them to a vertical list whose taps toggle
 * entries in a map keyed by menuBiz.uniq, while the select-all button fills or empties that map.
 * On confirm, waitOrCall is applied to each selected dish, the callback receives the dish list,
 * DriverBus is notified with "notifyall" and the dialog closes; with nothing selected a toast is
 * shown instead and the dialog stays.
 */
package com.raldelor.android.pos.business.orderdishes.view.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.ListUtils;
import unnamed.ToastUtils;

public class OrderDishesBatchSetWaitCallFragment extends BaseDialogFragment {
    public static final String TAG = OrderDishesBatchSetWaitCallFragment.class.getSimpleName();
    private TextView selectAllView;
    private TextView cancelView;
    private TextView confirmView;
    private RecyclerView menuList;
    private BaseRecyclerAdapter<MenuItem> menuAdapter;
    private WaitCallResultCallback callback;

    /**
     * Selected dishes keyed by menuBiz.uniq, so dishes sharing a uniq count as one selection.
     */
    private ArrayMap<String, MenuItem> selectedItems = new ArrayMap<>();
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wait_call_confirm:
                    if (hasSelection()) {
                        // The dialog closes only after the selection has been submitted.
                        submitWaitCall();
                        removeSelf();
                    }
                    break;
                case R.id.wait_call_cancel:
                    removeSelf();
                    break;
                case R.id.select_all:
                    // The button's own selected state is toggled first and then decides whether to
                    // fill or empty the selection.
                    v.setSelected(!v.isSelected());
                    selectAll(v.isSelected());
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Applies the wait-call change to every selected dish, then hands the callback the full dish
     * list from setData and broadcasts on DriverBus.
     */
    private void submitWaitCall() {
        Iterator<Map.Entry<String, MenuItem>> it = selectedItems.entrySet().iterator();
        while (it.hasNext()) {
            MenuItem menuItem = it.next().getValue();
            //等叫
            menuItem.waitOrCall(2);
        }
        if (callback != null) {
            callback.onResult(items);
        }
        DriverBus.notifyDriver("notifyall");
    }


    private boolean hasSelection() {
        // An empty selection shows a prompt and blocks confirmation.
        if (selectedItems.isEmpty()) {
            ToastUtils.showToast("请选择需要等叫的菜品");
            return false;
        } else
            return true;
    }

    private void selectAll(boolean selected) {
        // Turning on adds every dish from setData, turning off drops all; either way the whole
        // list redraws.
        if (selected) {
            if (!ListUtils.isNullOrEmpty2(items)) {
                for (MenuItem item : items) {
                    if (!selectedItems.containsKey(item))
                        selectedItems.put(item.menuBiz.uniq, item);
                }
            }
        } else {
            selectedItems.clear();
        }
        menuAdapter.refresh();
    }

    /**
     * Dishes copied in setData; the adapter is bound to this same list in onCreateView.
     */
    private List<MenuItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        View view = inflater.inflate(R.layout.orderdishes_batch_set_waitcall_layout, container, false);
        selectAllView = (TextView) view.findViewById(R.id.select_all);
        selectAllView.setOnClickListener(clickListener);
        confirmView = (TextView) view.findViewById(R.id.wait_call_confirm);
        confirmView.setOnClickListener(clickListener);
        cancelView = (TextView) view.findViewById(R.id.wait_call_cancel);
        cancelView.setOnClickListener(clickListener);
        menuList = (RecyclerView) view.findViewById(R.id.set_waitcall_list);
        menuAdapter = new BaseRecyclerAdapter<MenuItem>(getActivity(), R.layout.multi_waitcall_menu_item) {
            @Override
            public boolean onItemClick(View view, MenuItem data, int position) {

                // Toggles one dish: adding the last one lights select-all (e.g. 4 of 4), removing
                // any dish turns it off. Only the tapped row is rebound.
                MenuItem item = selectedItems.get(data.menuBiz.uniq);
                if (item == null) {
                    selectedItems.put(data.menuBiz.uniq, data);
                    if (selectedItems.size() == items.size()) {
                        selectAllView.setSelected(true);
                    }
                } else {
                    if (selectAllView.isSelected()) {
                        selectAllView.setSelected(false);
                    }
                    selectedItems.remove(data.menuBiz.uniq);
                }
                notifyItemChanged(position);
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder holder, MenuItem data, int position) {

                // Row highlight follows membership in the selected map.
                holder.getRootView().setSelected(selectedItems.containsKey(data.menuBiz.uniq));
                holder.setText4(R.id.menu_name, data.name);
                holder.setText4(R.id.menu_extra_detail, data.menuBiz.note);
            }
        };

        menuAdapter.setItems(items);
        menuList.setAdapter(menuAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuList.setLayoutManager(layoutManager);
        return view;
    }

    public interface WaitCallResultCallback {
        void onResult(List<MenuItem> menuItems);
    }

    /**
     * Null or empty data leaves the list empty; the callback may be null, in which case submitting
     * only updates the dishes and broadcasts.
     */
    public void setData(List<MenuItem> data, WaitCallResultCallback call) {
        items.clear();
        if (!ListUtils.isNullOrEmpty2(data)) {
            items.addAll(data);
        }

        this.callback = call;
    }
}
