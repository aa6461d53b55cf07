/*
 * Screen for managing ask groups and the asks under them. A shared AskRepository holds
 * filteredGroups and filteredAsks, and both list adapters display those very lists, so every
 * repository call ends in refreshCallback, which notifies the group adapter and reselects a group.
 * Selecting a group copies its name and category ids into the editors and filters the asks by its
 * id; clicking an ask loads its name and price. Every button click reads all editors first, then
 * dispatches on the view id.
 */
package com.raldelor.android.pos.air.business.ask.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.db.business.ask.AirAskGroupManagerInfo;
import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.air.business.ask.manager.dialog.ChooseMenuClsView;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.AskRepository;
import unnamed.BaseListAdapter;
import unnamed.ResultCallback6;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 要求管理：要求分组(适用的菜品分类在 ChooseMenuClsView 里选) 及分组下的要求
 */
public class AirAskManageFragment extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView groupListView;
    private ListView askListView;
    private EditText groupNameEdit;
    private TextView groupClsText;
    private EditText askNameEdit;
    private EditText askPriceEdit;

    /**
     * Its lists are handed by reference to the adapters below, so the adapters only see changes
     * made to those same list objects.
     */
    private AskRepository repository = new AskRepository();
    private BaseListAdapter<AirAskGroupManagerInfo> groupAdapter;
    private BaseListAdapter<AirAskManageInfo> askAdapter;
    /**
     * selectedAsk is reset whenever the group changes, so a save or delete never targets an ask
     * left over from another group.
     */
    private AirAskGroupManagerInfo selectedGroup;
    private AirAskManageInfo selectedAsk;
    /** 分组适用的菜品分类 */
    private List<String> selectedClsIds = new ArrayList<>();

    /** 业务中心返回后刷新列表，失败提示原因 */
    private ResultCallback6 refreshCallback = new ResultCallback6() {
        // Runs after every repository call; on failure nothing is reloaded or reselected, only the
        // message is shown.
        @Override
        public void onResult(boolean success, String msg) {
            if (!success) {
                ToastUtils.showToast(msg);
                return;
            }
            // Falls back to the first group, or null when there are none, then prefers the group
            // whose id matches the earlier selection. Example: groups A, B, C with B selected
            // keeps B; if B is gone, A is selected.
            AirAskGroupManagerInfo group = repository.filteredGroups.isEmpty() ? null : repository.filteredGroups.get(0);
            for (AirAskGroupManagerInfo info : repository.filteredGroups) {
                // Matched by fsAskGpId rather than by reference, so a refreshed object for the
                // same group is still found.
                if (selectedGroup != null && TextUtils.equals(info.fsAskGpId, selectedGroup.fsAskGpId)) {
                    group = info;
                }
            }
            // The group adapter is notified here and the ask adapter inside selectGroup, so both
            // lists redraw after each refresh.
            groupAdapter.notifyDataSetChanged();
            selectGroup(group);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_ask_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views and adapters must exist before the first refresh, since its callback notifies
        // groupAdapter and writes into the editors.
        repository.refreshAll(refreshCallback);
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_air_ask_title);
        titleBar.setTitle("要求管理");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                closeFragment();
            }
        });
        groupListView = (ListView) view.findViewById(R.id.lv_air_ask_group);
        askListView = (ListView) view.findViewById(R.id.lv_air_ask);
        groupNameEdit = (EditText) view.findViewById(R.id.et_air_ask_group_name);
        groupClsText = (TextView) view.findViewById(R.id.tv_air_ask_group_cls);
        askNameEdit = (EditText) view.findViewById(R.id.et_air_ask_name);
        askPriceEdit = (EditText) view.findViewById(R.id.et_air_ask_price);
        // All seven buttons share this fragment's onClick, which tells them apart only by id.
        int[] buttons = {R.id.tv_air_ask_group_cls, R.id.tv_air_ask_group_add, R.id.tv_air_ask_group_save, R.id.tv_air_ask_group_delete,
                R.id.tv_air_ask_add, R.id.tv_air_ask_save, R.id.tv_air_ask_delete};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }

        // The adapter reads repository.filteredGroups directly, as does the click listener, so
        // positions always index the list that is shown.
        groupAdapter = new BaseListAdapter<AirAskGroupManagerInfo>(getContext(), repository.filteredGroups, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, AirAskGroupManagerInfo item, int position) {
                helper.setText2(R.id.tv_air_manage_row, item.fsAskGpName);
            }
        };
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectGroup(repository.filteredGroups.get(position));
            }
        });
        askAdapter = new BaseListAdapter<AirAskManageInfo>(getContext(), repository.filteredAsks, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, AirAskManageInfo item, int position) {
                // toPlainString avoids exponent form, e.g. a price stored as 1E+1 is shown as 10.
                helper.setText2(R.id.tv_air_manage_row, item.fsAskName + " " + item.fdAddPrice.toPlainString());
            }
        };
        askListView.setAdapter(askAdapter);
        askListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the ask editors change; the selected group and its category ids stay as
                // they were.
                selectedAsk = repository.filteredAsks.get(position);
                askNameEdit.setText(selectedAsk.fsAskName);
                askPriceEdit.setText(selectedAsk.fdAddPrice.toPlainString());
            }
        });
    }

    private void selectGroup(AirAskGroupManagerInfo group) {
        selectedGroup = group;
        selectedAsk = null;
        // Refilled in place from the group's menuClsIdList; with no group it stays empty and the
        // label shows a count of 0.
        selectedClsIds.clear();
        if (group != null) {
            groupNameEdit.setText(group.fsAskGpName);
            selectedClsIds.addAll(group.menuClsIdList);
            repository.filterAsksByGroup(group.fsAskGpId);
        } else {
            // With no group the ask list is emptied directly instead of filtered.
            repository.filteredAsks.clear();
        }
        // Example: a group with three categories shows a count of 3 in the label.
        groupClsText.setText("适用分类(" + selectedClsIds.size() + ")");
        askAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every editor is read on every click, whatever the button; e.g. a price of "12.50" parses
        // to 12.50, while empty or non-numeric text leaves 0.
        String groupName = groupNameEdit.getText().toString().trim();
        String askName = askNameEdit.getText().toString().trim();
        BigDecimal price = new BigDecimal(0);
        try {
            price = new BigDecimal(askPriceEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // 没有输入加价: 0
        }
        switch (v.getId()) {
            case R.id.tv_air_ask_group_cls:
                ChooseMenuClsView chooser = new ChooseMenuClsView();
                // The chooser gets the session's menu types and the current ids; its result
                // replaces selectedClsIds with a copy and only updates the label, and nothing is
                // stored until group add or save.
                chooser.setMenuClsData(PosSession.getInstance().menuTypes, selectedClsIds, new ChooseMenuClsView.OnMenuClsSelectedListener() {
                    @Override
                    public void onMenuClsSelected(List<String> clsIds) {
                        selectedClsIds = new ArrayList<>(clsIds);
                        groupClsText.setText("适用分类(" + selectedClsIds.size() + ")");
                    }
                });
                DialogHelper.showFragment(this, chooser, ChooseMenuClsView.TAG);
                break;
            case R.id.tv_air_ask_group_add:
            case R.id.tv_air_ask_group_save:
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showToast("请输入分组名称");
                } else if (v.getId() == R.id.tv_air_ask_group_add) {
                    // Both group calls send the editor name and the current category ids, and
                    // refreshCallback then reselects the saved group by id.
                    repository.refreshAsksWithFlag(groupName, false, selectedClsIds, refreshCallback);
                } else if (selectedGroup != null) {
                    repository.refreshAsksFiltered(selectedGroup.fsAskGpId, groupName, false, selectedClsIds, refreshCallback);
                }
                break;
            case R.id.tv_air_ask_group_delete:
                if (selectedGroup != null) {
                    // If the group is gone after the refresh, refreshCallback falls back to the
                    // first group.
                    repository.refreshAsksByGroup(selectedGroup.fsAskGpId, refreshCallback);
                }
                break;
            case R.id.tv_air_ask_add:
            case R.id.tv_air_ask_save:
                // Checks run in order, so an empty name is reported even when no group is
                // selected.
                if (TextUtils.isEmpty(askName)) {
                    ToastUtils.showToast("请输入要求名称");
                } else if (selectedGroup == null) {
                    ToastUtils.showToast("请先选择分组");
                } else if (v.getId() == R.id.tv_air_ask_add) {
                    // Ask add and save both carry the selected group id; save also sends the
                    // clicked ask's fiId as a string and does nothing if no ask was clicked.
                    repository.refreshAsksByPrice(askName, price, selectedGroup.fsAskGpId, refreshCallback);
                } else if (selectedAsk != null) {
                    repository.refreshAsksByAmount(String.valueOf(selectedAsk.fiId), askName, price, selectedGroup.fsAskGpId, refreshCallback);
                }
                break;
            case R.id.tv_air_ask_delete:
                if (selectedAsk != null) {
                    // Deletion takes a list of ids even for a single ask.
                    List<String> ids = new ArrayList<>();
                    ids.add(String.valueOf(selectedAsk.fiId));
                    repository.refreshAsksByIds(ids, refreshCallback);
                }
                break;
            default:
                break;
        }
    }
}
