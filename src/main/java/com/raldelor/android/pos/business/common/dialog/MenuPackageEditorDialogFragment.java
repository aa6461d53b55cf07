/*
 * Builds a package item's picker from the package groups that PosSession holds for that item, with
 * one header per group and one row per sub-item. Picks are tracked per group in lists kept
 * parallel to groups. Tapping a picked row opens a request picker below for that sub-item and
 * stores the answer in requests. On confirm every required group must be full; each pick is then
 * cloned, given its requests and written to selectedPackageItems before the callback runs. setData
 * must be called before the view is created, because onCreateView reads menuItem.
 */
package com.raldelor.android.pos.business.common.dialog;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;

import unnamed.NoteSelector;
import unnamed.QrCallback;
import unnamed.ToastUtils;

/**
 * 套餐明细选择：按套餐分组（PosSession.packageGroups）列出子项，实品组固定，其余组点选够 pacFoodNum 份；
 * 点已选子项在下方(MenuPackageItemRequestFragment)给它选要求；确定后写入 menuBiz.selectedPackageItems 并回调
 */
public class MenuPackageEditorDialogFragment extends BaseDialogFragment {
    private MenuItem menuItem;
    private QrCallback<MenuItem> callback;
    private final List<MenuPackageGroup> groups = new ArrayList<>();
    // 各组已选的子项，与 groups 同序
    private final List<List<MenuItem>> chosen = new ArrayList<>();
    // 各子项所选的要求
    private final Map<MenuItem, List<NoteItemModel>> requests = new HashMap<>();

    public void setData(MenuItem menuItem, QrCallback<MenuItem> callback) {
        this.menuItem = menuItem;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_menu_package_editor, container, false);
        ((TextView) root.findViewById(R.id.package_editor_title_tv)).setText(menuItem.name);

        LinearLayout body = (LinearLayout) root.findViewById(R.id.package_editor_body_lyt);
        SparseArray<MenuPackageGroup> packs = PosSession.getInstance().packageGroups.get(menuItem.itemID);
        // With no groups for this item the body stays empty, and confirm then writes an empty
        // selection.
        for (int i = 0; packs != null && i < packs.size(); i++) {
            final MenuPackageGroup group = packs.valueAt(i);
            final List<MenuItem> picks = new ArrayList<>();
            groups.add(group);
            chosen.add(picks);
            final TextView header = (TextView) inflater.inflate(R.layout.item_menu_package_editor_row, body, false);
            body.addView(header);
            for (final MenuItem sub : group.itemList) {
                // 实品组全选，其余组先选默认子项
                if (group.isSolid || (sub.config & 0x1000) == 0x1000) {
                    picks.add(sub);
                }
                TextView row = (TextView) inflater.inflate(R.layout.item_menu_package_editor_row, body, false);
                // A positive sale price is appended, so 3.50 shows as "name  +3.50"; a free
                // sub-item shows only its name.
                row.setText(sub.name + (sub.currentUnit.fdSalePrice.signum() > 0 ? "  +" + sub.currentUnit.fdSalePrice.toPlainString() : ""));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks in a solid group can't be toggled, but tapping one still opens its
                        // requests.
                        if (!group.isSolid) {
                            if (picks.contains(sub)) {
                                picks.remove(sub);
                            } else if (picks.size() < Math.max(group.pacFoodNum, 1)) {
                                picks.add(sub);
                            } else {
                                ToastUtils.showToast(group.name + "最多选" + group.pacFoodNum + "份");
                            }
                            showHeader(header, group, picks);
                        }
                        // Requests open only for a sub-item that is picked after the toggle, so
                        // unpicking a row doesn't open its picker.
                        if (picks.contains(sub)) {
                            showRequests(sub);
                        }
                    }
                });
                body.addView(row);
            }
            // The header is set after all rows are added, so its count includes the solid and
            // default picks made above.
            showHeader(header, group, picks);
        }

        root.findViewById(R.id.package_editor_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        return root;
    }

    /**
     * 所点子项的要求：按子项载入其要求分组
     */
    private void showRequests(final MenuItem sub) {
        NoteSelector selector = new NoteSelector(Collections.singletonList(sub), new ArrayList<NoteItemModel>(), true);
        selector.setSelecting(true);
        MenuPackageItemRequestFragment fragment = new MenuPackageItemRequestFragment();
        // Passes the earlier answer for this sub-item, or null the first time; each new selection
        // replaces the stored list.
        fragment.setData(new ArrayList<NoteItemModel>(), selector.noteGroups, requests.get(sub), new MenuPackageItemRequestFragment.SelectionListener() {
            @Override
            public void onSelected(List<NoteItemModel> list) {
                requests.put(sub, list);
            }
        });
        // replace keeps one request picker in the pane, and commitNow performs the swap before the
        // click handler returns.
        getChildFragmentManager().beginTransaction().replace(R.id.package_editor_request_lyt, fragment).commitNowAllowingStateLoss();
    }

    private void showHeader(TextView header, MenuPackageGroup group, List<MenuItem> picks) {
        // Headers of non-solid groups show picks over the limit, for example name（1/2）.
        header.setText(group.isSolid ? group.name : group.name + "（" + picks.size() + "/" + group.pacFoodNum + "）");
    }

    private void confirm() {
        List<MenuItem> selected = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            MenuPackageGroup group = groups.get(i);
            // A required group with 2 to pick and only 1 picked stops confirm with a toast and
            // writes nothing; solid and optional groups aren't checked.
            if (group.isRequired && !group.isSolid && chosen.get(i).size() < group.pacFoodNum) {
                ToastUtils.showToast("请选择" + group.name);
                return;
            }
            for (MenuItem sub : chosen.get(i)) {
                // Each pick is cloned and only the clone is changed; the requests map is still
                // looked up by the original sub-item.
                MenuItem item = sub.clone();
                if (!group.isSolid) {
                    // Picks from a choosable group count one each, while solid-group items keep
                    // the clone's buyNum.
                    item.menuBiz.buyNum = BigDecimal.ONE;
                }
                // Requests of sub-items that were later unpicked stay in the map but never get
                // here, since only current picks are walked.
                if (requests.get(sub) != null) {
                    item.menuBiz.selectNote = new ArrayList<>(requests.get(sub));
                    item.menuBiz.buildNotesString();
                }
                selected.add(item);
            }
        }
        menuItem.menuBiz.selectedPackageItems = selected;
        dismissSafely();
        if (callback != null) {
            callback.onResult(true, 0, "", menuItem);
        }
    }
}
