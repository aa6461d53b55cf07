/*
 * Full-screen dialog for picking payment types from a two-column grid of check boxes, with a
 * check-all box and a confirm button. The caller must supply the host activity, the payment list,
 * any preselected ids and a ConfirmListener before the view is created, because setupAdapter reads
 * the host context and the items at that point. Tapping a cell toggles its payTypeID in
 * selectedIds and syncs the check-all box. The check-all box's checked-change listener mirrors its
 * state into checkState. Confirm passes checkState and selectedIds to the listener, then dismisses
 * the dialog.
 */
package com.raldelor.android.pos.business.setting.optimize;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;
import unnamed.GridDividerDecoration;
import unnamed.ListUtils;

public class PaymentChoseView extends BaseDialogFragment {

    public static PaymentChoseView newInstance() {
        PaymentChoseView fragment = new PaymentChoseView();
        fragment.fullScreen = true;
        return fragment;
    }

    public BaseActivity2 host;

    public void setHost(BaseActivity2 host) {
        this.host = host;
    }

    public List<PayOriginModel> items = new ArrayList<>();

    public void setItems(List<PayOriginModel> items) {
        this.items = items;
    }

    // 0：无操作  1：全部选中
    public int checkState = 0;
    // 已选中数据
    public List<String> selectedIds = new ArrayList<>();

    /**
     * The list is kept by reference and edited in place by taps and by check-all. The caller's own
     * list therefore changes too, and it is that same list that onConfirm later receives.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    private ImageView closeButton;
    private RecyclerView recyclerView;
    private CheckBox checkAllBox;
    private TextView confirmButton;

    private BaseRecyclerAdapter<PayOriginModel> adapter;

    public ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_payment_chose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupAdapter();
        // Runs after setupAdapter, so the check-all box starts checked when the preselected count
        // equals the item count. With no items and no selection, both sizes are 0, so the box
        // starts checked and checkState becomes 1.
        updateCheckAllState();
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_payment_chose_close);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_payment_chose_content);
        checkAllBox = (CheckBox) view.findViewById(R.id.cb_payment_chose_check_all);
        confirmButton = (TextView) view.findViewById(R.id.tv_payment_chose_confirm);
        closeButton.setOnClickListener(clickListener);
        checkAllBox.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        checkAllBox.setOnCheckedChangeListener(checkedListener);
    }

    private void setupAdapter() {
        adapter = new BaseRecyclerAdapter<PayOriginModel>(host.getHostContext(), R.layout.item_bill_opt_payment) {
            @Override
            public boolean onItemClick(View view, PayOriginModel item, int position) {
                // The toggle works on payTypeID, so two payment rows sharing an id switch
                // together.
                if (selectedIds.contains(item.payTypeID)) {
                    selectedIds.remove(item.payTypeID);
                } else {
                    selectedIds.add(item.payTypeID);
                }
                // Only counts are compared. For example, with 3 items and 2 already selected,
                // selecting the third brings the size to 3 and checks the box. Calling setChecked
                // from code fires only the checked-change listener, not the click listener, so
                // checkState updates without selectAllItems wiping the selection.
                if (selectedIds.size() == items.size()) {
                    checkAllBox.setChecked(true);
                } else {
                    checkAllBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public void onBindItem(BaseViewHolder helper, PayOriginModel item, int position) {
                if (item != null) {
                    // The item layout's root view must itself be a CheckBox. Its checked state is
                    // recomputed from selectedIds on every bind, so rows follow the list after
                    // notifyDataSetChanged.
                    CheckBox checkBox = (CheckBox) helper.getRootView();
                    checkBox.setText(item.payName);
                    if (selectedIds.contains(item.payTypeID)) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(host.getHostContext(), 2));
        recyclerView.addItemDecoration(new GridDividerDecoration(host.getHostContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void updateCheckAllState() {
        if (selectedIds.size() == items.size()) {
            checkAllBox.setChecked(true);
        } else {
            checkAllBox.setChecked(false);
        }
    }

    private void selectAllItems() {
        // Runs from the check-all click, which Android delivers after the box has toggled, so
        // isChecked already holds the new state. Checked fills selectedIds with every item's id;
        // unchecked leaves it empty.
        selectedIds.clear();
        if (checkAllBox.isChecked() && !ListUtils.isNullOrEmpty(items)) {
            for (PayOriginModel payTypeModel : items) {
                selectedIds.add(payTypeModel.payTypeID);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_payment_chose_close:
                    dismissSelf();
                    break;
                case R.id.cb_payment_chose_check_all:
                    selectAllItems();
                    break;
                case R.id.tv_payment_chose_confirm:
                    if (confirmListener != null) {
                        confirmListener.onConfirm(checkState, selectedIds);
                    }
                    dismissSelf();
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for user taps and for the setChecked calls made elsewhere, so checkState
            // tracks the box: 1 when checked, 0 when not.
            if (checkAllBox.isChecked()) {
                checkState = 1;
            } else {
                checkState = 0;
            }
        }
    };

    public interface ConfirmListener {
        void onConfirm(int checkState, List<String> selectedIds);
    }
}
