/*
 * Screen for managing menu categories and their items. Categories load through
 * MenuClsAndItemLoader into menuClsList, and selecting one clears the item list and loads its
 * items through MenuItemLoader; the adapters share those same list objects. Every edit goes
 * through a MenuManagerDriver proxy built per click, whose callback reloads either all categories
 * or only the current category's items after a successful response. Button clicks read all four
 * editors, then dispatch by view id.
 */
package com.raldelor.android.pos.air.business.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.BaseListAdapter;
import unnamed.MenuClsAndItemLoader;
import unnamed.MenuItemLoader;
import unnamed.MenuManagerDriver;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 菜品管理：左边是栏位(菜品分类)，右边是所选栏位下的菜品；新建、修改、删除栏位和菜品
 */
public class AirMenuManageFragment extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView clsListView;
    private ListView itemListView;
    private EditText clsNameEdit;
    private EditText itemNameEdit;
    private EditText itemUnitEdit;
    private EditText itemPriceEdit;

    /**
     * These list objects are handed to the adapters, so they are only cleared and refilled, never
     * reassigned.
     */
    private List<MenuClsBean> menuClsList = new ArrayList<>();
    private List<MenuItemBean> menuItemList = new ArrayList<>();
    private BaseListAdapter<MenuClsBean> clsAdapter;
    private BaseListAdapter<MenuItemBean> itemAdapter;
    /**
     * selectedCls survives reloads and is matched by id in loadMenuCls; selectedItem is reset on
     * every category selection.
     */
    private MenuClsBean selectedCls;
    private MenuItemBean selectedItem;

    private MenuClsAndItemLoader menuClsLoader = new MenuClsAndItemLoader();
    private MenuItemLoader menuItemLoader = new MenuItemLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_menu_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Views and adapters must exist before loading, because the success path notifies
        // clsAdapter and fills clsNameEdit.
        loadMenuCls();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_air_menu_title);
        titleBar.setTitle("菜品管理");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                closeFragment();
            }
        });
        clsListView = (ListView) view.findViewById(R.id.lv_air_menu_cls);
        itemListView = (ListView) view.findViewById(R.id.lv_air_menu_item);
        clsNameEdit = (EditText) view.findViewById(R.id.et_air_menu_cls_name);
        itemNameEdit = (EditText) view.findViewById(R.id.et_air_menu_item_name);
        itemUnitEdit = (EditText) view.findViewById(R.id.et_air_menu_item_unit);
        itemPriceEdit = (EditText) view.findViewById(R.id.et_air_menu_item_price);
        int[] buttons = {R.id.tv_air_menu_cls_add, R.id.tv_air_menu_cls_save, R.id.tv_air_menu_cls_delete,
                R.id.tv_air_menu_item_add, R.id.tv_air_menu_item_save, R.id.tv_air_menu_item_delete};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }

        clsAdapter = new BaseListAdapter<MenuClsBean>(getContext(), menuClsList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MenuClsBean item, int position) {
                helper.setText2(R.id.tv_air_manage_row, item.fsMenuClsName);
            }
        };
        clsListView.setAdapter(clsAdapter);
        clsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCls(menuClsList.get(position));
            }
        });
        itemAdapter = new BaseListAdapter<MenuItemBean>(getContext(), menuItemList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MenuItemBean item, int position) {
                // Row text is name, plain price, slash and unit; e.g. Tea at 12.5 per cup shows as
                // "Tea 12.5/cup".
                helper.setText2(R.id.tv_air_manage_row, item.fsItemName + " " + item.fdSalePrice.toPlainString() + "/" + item.fsOrderUint);
            }
        };
        itemListView.setAdapter(itemAdapter);
        itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the item editors change; the category stays selected.
                selectedItem = menuItemList.get(position);
                itemNameEdit.setText(selectedItem.fsItemName);
                itemUnitEdit.setText(selectedItem.fsOrderUint);
                itemPriceEdit.setText(selectedItem.fdSalePrice.toPlainString());
            }
        });
    }

    /**
     * 加载所有栏位，选中原来选中的栏位(没有则第一个)
     */
    private void loadMenuCls() {
        menuClsLoader.loadAll(false, new ResultCallback<AllMenuClsAndMenuItemResponse>() {
            @Override
            public void onSuccess(AllMenuClsAndMenuItemResponse response) {
                // Refilled in place so clsAdapter, which holds this list, sees the new categories.
                menuClsList.clear();
                menuClsList.addAll(response.menuClsBeanList);
                clsAdapter.notifyDataSetChanged();
                // Falls back to the first category, or null when none exist, then prefers the one
                // matching the earlier selection's id. Example: A, B, C with B selected keeps B;
                // if B was deleted, A is selected.
                MenuClsBean cls = menuClsList.isEmpty() ? null : menuClsList.get(0);
                for (MenuClsBean bean : menuClsList) {
                    if (selectedCls != null && TextUtils.equals(bean.fsMenuClsId, selectedCls.fsMenuClsId)) {
                        cls = bean;
                    }
                }
                selectCls(cls);
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showToast(s);
            }
        });
    }

    private void selectCls(MenuClsBean cls) {
        selectedCls = cls;
        selectedItem = null;
        // Items are cleared and the adapter notified at once, so the old category's items vanish
        // before the new ones arrive; with a null cls the list stays empty and clsNameEdit keeps
        // its last text.
        menuItemList.clear();
        itemAdapter.notifyDataSetChanged();
        if (cls != null) {
            clsNameEdit.setText(cls.fsMenuClsName);
            loadMenuItems();
        }
    }

    private void loadMenuItems() {
        // Captured now so the reply can be checked against whatever category is selected when it
        // arrives. Example: select A, then B; A's late reply carries A while B is selected and is
        // dropped.
        final String clsId = selectedCls.fsMenuClsId;
        menuItemLoader.loadByClass(clsId, new ResultCallback<List<MenuItemBean>>() {
            @Override
            public void onSuccess(List<MenuItemBean> result) {
                // 只显示当前所选栏位的菜品(先前栏位的应答晚到时丢弃)
                if (selectedCls == null || !TextUtils.equals(clsId, selectedCls.fsMenuClsId)) {
                    return;
                }
                menuItemList.clear();
                menuItemList.addAll(result);
                itemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtils.showToast(s);
            }
        });
    }

    /**
     * 业务中心处理成功后重新加载，失败提示原因
     *
     * @param reloadCls true: 重新加载栏位; false: 只重新加载所选栏位下的菜品
     */
    private <T> SocketCallback<T> reloadOnSuccess(final boolean reloadCls) {
        return new SocketCallback<T>() {
            @Override
            public void onResponse(SocketResponse<T> response) {
                if (!response.success()) {
                    ToastUtils.showToast(response.message);
                } else if (reloadCls) {
                    loadMenuCls();
                } else {
                    // Reselecting the same category clears and reloads its items and drops
                    // selectedItem; with nothing selected the item list just stays empty.
                    selectCls(selectedCls);
                }
            }
        };
    }

    private MenuManagerDriver driver(boolean reloadCls) {
        // A new proxy per action gives each call a callback with the right reload scope: category
        // changes pass true, item changes false.
        return ApiProxyFactory.createWithCallback(MenuManagerDriver.class, reloadOnSuccess(reloadCls));
    }

    @Override
    public void onClick(View v) {
        String clsName = clsNameEdit.getText().toString().trim();
        String itemName = itemNameEdit.getText().toString().trim();
        String unitName = itemUnitEdit.getText().toString().trim();
        // The price goes to the driver as the raw trimmed text; it is never parsed here.
        String price = itemPriceEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_air_menu_cls_add:
            case R.id.tv_air_menu_cls_save:
                if (TextUtils.isEmpty(clsName)) {
                    ToastUtils.showToast("请输入分类名称");
                } else if (v.getId() == R.id.tv_air_menu_cls_add) {
                    driver(true).addMenuCls(clsName, new ArrayList<String>());
                } else if (selectedCls != null) {
                    // Update sends a fresh bean holding only the selected id and the new name, not
                    // the selected object itself.
                    MenuClsBean cls = new MenuClsBean();
                    cls.fsMenuClsId = selectedCls.fsMenuClsId;
                    cls.fsMenuClsName = clsName;
                    driver(true).updateMenuCls(cls);
                }
                break;
            case R.id.tv_air_menu_cls_delete:
                if (selectedCls != null) {
                    // If the category is gone after reload, loadMenuCls falls back to the first
                    // one.
                    driver(true).deleteMenuCls(selectedCls.fsMenuClsId);
                }
                break;
            case R.id.tv_air_menu_item_add:
            case R.id.tv_air_menu_item_save:
                // All three item fields are checked before the category, so missing fields are
                // reported first.
                if (TextUtils.isEmpty(itemName) || TextUtils.isEmpty(unitName) || TextUtils.isEmpty(price)) {
                    ToastUtils.showToast("请输入菜品名称、单位和价格");
                } else if (selectedCls == null) {
                    ToastUtils.showToast("请先选择分类");
                } else if (v.getId() == R.id.tv_air_menu_item_add) {
                    // The six trailing flags are fixed constants, and add and update pass the same
                    // six.
                    driver(false).addMenuItem(selectedCls.fsMenuClsId, itemName, unitName, price, "", "",
                            true, true, false, false, false, true);
                } else if (selectedItem != null) {
                    // Update keeps the item's code, unit code and VIP price; the category sent is
                    // the selected one, which is the item's own, since selectedItem is cleared on
                    // every category change.
                    driver(false).updateMenuItem(selectedItem.fiItemCd, selectedCls.fsMenuClsId, selectedItem.fiOrderUintCd, itemName, unitName, price,
                            selectedItem.fdVIPPrice.toPlainString(), "", true, true, false, false, false, true);
                }
                break;
            case R.id.tv_air_menu_item_delete:
                if (selectedItem != null) {
                    // Deletion uses the batch call with a one-element list holding fiItemCd as a
                    // string.
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(String.valueOf(selectedItem.fiItemCd));
                    driver(false).batchDeleteMenuItems(ids);
                }
                break;
            default:
                break;
        }
    }
}
