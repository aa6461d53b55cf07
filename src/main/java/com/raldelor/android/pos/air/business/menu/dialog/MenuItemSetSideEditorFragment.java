/*
 * Provides a screen for picking which menu items belong to one side-dish group of a set meal, with
 * menu classes on the left and their items on the right. A caller hands in the group with
 * setPackage and registers a ChoiceListener before confirming. Tapping an item row flips its
 * membership in a working copy of the group's choices. Confirm writes that copy back into the
 * group and notifies the listener; cancel or back dismisses without writing anything. Classes and
 * the first item list load together, and later item lists are fetched per tapped class.
 */
package com.raldelor.android.pos.air.business.menu.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideDtlBean;
import com.raldelor.android.pos.base.BaseArrayAdapter;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.RoundingConfig;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.BaseViewHolder;
import com.raldelor.android.pos.widget.pull.DividerItemDecoration;
import com.raldelor.android.pos.widget.pull.HeaderFooterAdapter;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClickThrottle;
import unnamed.CurrencyUtils;
import unnamed.ListUtils;
import unnamed.MenuClsAndItemLoader;
import unnamed.MenuItemLoader;
import unnamed.MoneyFormatter;
import unnamed.ResourceUtil;
import unnamed.ToastUtils;

/**
 * Listens for the cancel and confirm buttons itself; the back arrow, class tabs and item rows have
 * their own listeners.
 */
public class MenuItemSetSideEditorFragment extends BaseFragment implements View.OnClickListener {

    private TitleBar titleBar;

    /**
     * 已选数量
     */
    private TextView choiceNumberLabel;

    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 确认按钮
     */
    private TextView confirmButton;

    /**
     * 菜品类别
     */
    private RecyclerView classRecyclerView;
    /**
     * Holds the class tabs and the index of the highlighted tab; a tab tap reloads itemListView
     * through loadItemsByClass.
     */
    private MenuClassAdapter classAdapter;
    private ListView itemListView;
    /**
     * Renders rows from its own dataList, which showItems replaces wholesale, and reads
     * choiceDetails through isChosen to draw each check mark.
     */
    private MenuItemAdapter itemAdapter;

    /**
     * Used once, by loadMenu, for the initial load of classes and optionally items.
     */
    private MenuClsAndItemLoader menuDataSource;
    /**
     * Used for every per-class reload after the first screen.
     */
    private MenuItemLoader itemDataSource;

    /**
     * The group being edited; set by setPackage and read by createDetail and confirmChoice, so
     * confirmChoice throws if setPackage was never called.
     */
    private MenuPackageSetSideBean packageBean;
    /**
     * 已选商品
     */
    private List<MenuPackageSetSideDtlBean> choiceDetails = new ArrayList<>();

    /**
     * Must be set before confirm succeeds, since confirmChoice calls it without a null check.
     */
    private ChoiceListener choiceListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; widgets and adapters are wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_menu_package_setside_editor_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initData, which attaches adapters to them and writes the
        // count label.
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.mTitleBar);
        titleBar.setTitle("选择菜品");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onBackClick() {
                dismiss();
            }
        });
        choiceNumberLabel = (TextView) view.findViewById(R.id.tvMenuChoiceNumber);
        cancelButton = (TextView) view.findViewById(R.id.mCancelBtn);
        confirmButton = (TextView) view.findViewById(R.id.mConfirmBtn);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        classRecyclerView = (RecyclerView) view.findViewById(R.id.mMenuClsRecyclerView);
        itemListView = (ListView) view.findViewById(R.id.mMenuRecyclerView);
    }

    /**
     * Creates the loaders, attaches both adapters, shows the current count and starts the first
     * load with items included.
     */
    private void initData() {
        menuDataSource = new MenuClsAndItemLoader();
        itemDataSource = new MenuItemLoader();

        classRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        classRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        classAdapter = new MenuClassAdapter();
        classRecyclerView.setAdapter(classAdapter);
        itemAdapter = new MenuItemAdapter();
        itemListView.setAdapter(itemAdapter);
        // Runs before any load, so the label already reflects choices copied in by an earlier
        // setPackage call.
        refreshChoiceCount();
        loadMenu(true);
    }

    /**
     * Counts entries in choiceDetails, one per item-and-unit pair, so an empty list shows zero.
     */
    private void refreshChoiceCount() {
        choiceNumberLabel.setText(String.format("已选择%s个", choiceDetails.size()));
    }

    /**
     * 展示商品信息
     *
     * @param dataSource 商品
     */
    private void showItems(List<MenuItemBean> dataSource) {
        // Clears and refills the same list the adapter holds, so the ListView keeps its adapter
        // across reloads.
        itemAdapter.dataList.clear();
        itemAdapter.dataList.addAll(dataSource);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 展示类别数据
     *
     * @param dataSource 类别
     */
    private void showClasses(List<MenuClsBean> dataSource) {
        // refresh is the HeaderFooterAdapter's redraw; selectedIndex is left as it was.
        classAdapter.items.clear();
        classAdapter.items.addAll(dataSource);
        classAdapter.refresh();
    }

    private void loadMenu(boolean includeMenuItems) {
        // The dialog is closed on both success and failure, so it never outlives the request.
        final Progress progress = ProgressDialogs.show(this, R.string.progress_loading);
        menuDataSource.loadAll(includeMenuItems, new ResultCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onSuccess(AllMenuClsAndMenuItemResponse response) {
                // Classes are always replaced, while items are replaced only when the load asked
                // for them.
                showClasses(response.menuClsBeanList);
                if (includeMenuItems) {
                    showItems(response.menuItemBeanList);
                }
                progress.dismissSelf();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the lists keep whatever they showed before.
                ToastUtils.show(s);
                progress.dismissSelf();
            }
        });
    }

    /**
     * Reloads the right-hand list for one class id without a progress dialog; on failure only a
     * toast appears and the old rows stay.
     */
    public void loadItemsByClass(String fsMenuClsId) {
        itemDataSource.loadByClass(fsMenuClsId, new ResultCallback<List<MenuItemBean>>() {
            @Override
            public void onSuccess(List<MenuItemBean> dataSource) {
                showItems(dataSource);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.show(s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Buttons act only when ClickThrottle.checkInterval returns true, which keeps rapid repeat
        // taps from confirming twice.
        if (ClickThrottle.checkInterval()) {
            switch (v.getId()) {
                case R.id.mCancelBtn:
                    dismiss();
                    break;
                case R.id.mConfirmBtn:
                    confirmChoice();
                    break;
            }
        }
    }

    /**
     * Refuses to confirm an empty selection, so the group can never be saved with no items.
     */
    private void confirmChoice() {
        if (ListUtils.isNullOrEmpty(choiceDetails)) {
            ToastUtils.show(R.string.please_choice_menuitem);
        } else {
            // Hands over the working list itself rather than a new one, so the group now shares
            // choiceDetails with this fragment.
            packageBean.choiceMenuItems = choiceDetails;
            choiceListener.onChoiceConfirmed();
            dismiss();
        }
    }

    /**
     * Call before showing the fragment so the first redraw sees the existing choices.
     */
    public void setPackage(MenuPackageSetSideBean packageBean) {
        this.packageBean = packageBean;
        // Copies the group's current entries into the working list; each call appends, so calling
        // twice would list every entry twice.
        choiceDetails.addAll(packageBean.choiceMenuItems);
    }

    /**
     * 注册选择的结果
     */
    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public interface ChoiceListener {
        void onChoiceConfirmed();
    }

    /**
     * Treats an entry as chosen only when both the item code and the order-unit code match, so one
     * item sold in two units counts as two choices; a null or empty list means nothing is chosen.
     */
    private boolean isChosen(int fiItemCd, int fiOrderUnitCd) {
        if (!ListUtils.isNullOrEmpty(choiceDetails)) {
            for (int i = 0; i < choiceDetails.size(); i++) {
                if (choiceDetails.get(i).fiItemCd == fiItemCd && choiceDetails.get(i).fiOrderUintCd == fiOrderUnitCd) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same item-and-unit match as isChosen: the first matching entry is removed,
     * otherwise a new entry is added. For example, item 101 in unit 1 is added on the first tap
     * and removed on the second.
     */
    private void toggleItem(MenuItemBean menuItemBean) {
        MenuPackageSetSideDtlBean itemInChoice = null;
        for (int i = 0; i < choiceDetails.size(); i++) {
            if (choiceDetails.get(i).fiItemCd == menuItemBean.fiItemCd && choiceDetails.get(i).fiOrderUintCd == menuItemBean.fiOrderUintCd) {
                itemInChoice = choiceDetails.get(i);
                break;
            }
        }
        if (itemInChoice != null) {
            choiceDetails.remove(itemInChoice);
        } else {
            choiceDetails.add(createDetail(menuItemBean));
        }
    }

    /**
     * Builds a new choice entry from the item's codes and name, tagging it with the group's own
     * keys.
     */
    private MenuPackageSetSideDtlBean createDetail(MenuItemBean menuItemBean) {
        MenuPackageSetSideDtlBean node = new MenuPackageSetSideDtlBean();
        node.fiOrderUintCd = menuItemBean.fiOrderUintCd;
        node.fiItemCd = menuItemBean.fiItemCd;
        node.fsItemName = menuItemBean.fsItemName;
        // Without a group the two group keys stay at their defaults, but the item fields are still
        // filled.
        if (packageBean != null) {
            node.fiItemCd_M = packageBean.fiItemCd_M;
            node.fiSetFoodCd = packageBean.fiSetFoodCd;
        }
        return node;
    }


    /**
     * 菜品类别的选项卡
     */
    class MenuClassAdapter extends HeaderFooterAdapter<MenuClsBean> {

        /**
         * Starts at 0, so the first tab is drawn as selected before any tap.
         */
        int selectedIndex;

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new MenuClassViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.menu_class_son_category_item_layout, parent, false));
        }

        /**
         * Valid only while items is non-empty; it is reached only from a tab tap, which means at
         * least one class exists.
         */
        public MenuClsBean getSelectedClass() {
            return items.get(selectedIndex);
        }

        class MenuClassViewHolder extends BaseViewHolder implements View.OnClickListener {
            /**
             * Captured on each bind so the tap handler knows which tab this recycled view now
             * shows.
             */
            private int position;

            public MenuClassViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * Each tab is a plain TextView; a background helper keeps its padding while the
             * selected style is swapped in or out.
             */
            @Override
            public void bind(int position) {
                this.position = position;
                boolean isSelect = false;
                if (position == selectedIndex) {
                    isSelect = true;
                }
                TextView textView = (TextView) itemView;
                textView.setText(items.get(position).fsMenuClsName);
                if (isSelect) {
                    ResourceUtil.setBackgroundKeepPadding(textView, R.drawable.bg_category_son_white_item_checked);
                    textView.setTextColor(getResources().getColor(R.color.system_red));
                } else {
                    ResourceUtil.setBackgroundKeepPadding(textView, 0);
                    textView.setTextColor(getResources().getColor(R.color.color_686868));
                }
            }

            @Override
            public void onClick(View v) {
                // A tap on the already selected tab does nothing, which avoids a needless reload.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    // Redraws all tabs so the old highlight clears and the new one appears before
                    // the item request returns.
                    classAdapter.refresh();
                    loadItemsByClass(getSelectedClass().fsMenuClsId);
                }
            }
        }
    }

    class MenuItemAdapter extends BaseArrayAdapter<MenuItemBean> {

        /**
         * Index of the last tapped row, used only for its tint; it starts at 0, so the first row
         * is tinted before any tap.
         */
        private int selectedPosition;

        @Override
        protected View createItemView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder holder;
            // Reuses a recycled row's holder from its tag and inflates a new row only when none is
            // offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getFragmentContext()).inflate(R.layout.view_menu_item, parent, false);
                holder = new MenuItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemViewHolder) convertView.getTag();
            }
            holder.bind(position);
            return convertView;
        }

        /**
         * One holder per row view; it is rebound to a new position each time the row is recycled.
         */
        class MenuItemViewHolder implements View.OnClickListener {

            /**
             * 所有控件
             */
            private View itemLayout;
            private TextView nameLabel;
            private TextView repertoryLabel;
            private TextView sellPriceLabel;
            private TextView memberPriceLabel;

            private ImageView checkIcon;
            /**
             * The item last bound here, which the tap handler toggles.
             */
            private MenuItemBean menuItem;

            private int position;

            /**
             * 绑定控件id
             *
             * @param view 条目视图
             */
            public MenuItemViewHolder(View view) {
                itemLayout = view.findViewById(R.id.itemViewLayout);
                nameLabel = (TextView) view.findViewById(R.id.mMenuItemNameLabel);
                repertoryLabel = (TextView) view.findViewById(R.id.mMenuItemRepertoryLabel);
                sellPriceLabel = (TextView) view.findViewById(R.id.mMenuItemSellPriceLabel);
                memberPriceLabel = (TextView) view.findViewById(R.id.mMenuItemMemberPriceLabel);
                checkIcon = (ImageView) view.findViewById(R.id.tvItemCheck);
                view.setOnClickListener(this);
            }

            /**
             * 绑定数据
             *
             * @param position 序号
             */
            public void bind(int position) {
                this.position = position;
                // Reads the adapter's dataList by position, so the holder always reflects the
                // current list after a reload.
                menuItem = dataList.get(position);
                checkIcon.setVisibility(View.VISIBLE);
                // The check mark is drawn from choiceDetails, not from the row, so toggles survive
                // scrolling and reloads.
                checkIcon.setSelected(isChosen(menuItem.fiItemCd, menuItem.fiOrderUintCd));
                nameLabel.setText(menuItem.fsItemName);
                // Only status 2 shows a stock count; any other status shows the unlimited label.
                if (menuItem.fiStatus == 2) {
                    // compareTo ignores scale, so 0 and 0.00 both show the sold-out label, while
                    // 5.000 shows as 5.000 through toPlainString.
                    if (menuItem.fdInvQty.compareTo(BigDecimal.ZERO) == 0) {
                        repertoryLabel.setText("售罄");
                    } else {
                        repertoryLabel.setText(menuItem.fdInvQty.toPlainString());
                    }
                } else {
                    repertoryLabel.setText("不限");
                }

                // Price text is currency symbol, the amount formatted to the default scale, a
                // slash and the order unit, for example a sale price of 12.5 per bowl shown with
                // the symbol, the scaled amount and "/bowl".
                final String sellPrice = CurrencyUtils.getCurrencySymbol() + MoneyFormatter.formatPlain(menuItem.fdSalePrice, RoundingConfig.defaultScale) + "/" + menuItem.fsOrderUint;
                sellPriceLabel.setText(sellPrice);
                // Shows a member price only when it is above zero; zero or negative falls back to
                // the sale-price text.
                if (menuItem.fdVIPPrice.compareTo(BigDecimal.ZERO) > 0) {
                    memberPriceLabel.setText(CurrencyUtils.getCurrencySymbol() + MoneyFormatter.formatPlain(menuItem.fdVIPPrice, RoundingConfig.defaultScale) + "/" + menuItem.fsOrderUint);
                } else {
                    memberPriceLabel.setText(sellPrice);
                }
                // Tints the last tapped row so it stands out from the rest.
                if (position == selectedPosition) {
                    itemLayout.setBackgroundColor(ResourceUtil.getColor2(getHostContext(), R.color.color_FFD2CB));
                } else {
                    itemLayout.setBackgroundColor(ResourceUtil.getColor2(getHostContext(), R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                // Stores the tapped row as the tinted one before the list redraws.
                selectedPosition = this.position;
                // Toggles first, then updates the count, then redraws every row so both the check
                // mark and the tint match the new state.
                toggleItem(menuItem);
                refreshChoiceCount();
                itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
