/*
 * Manages set-meal packages: it fetches the packages into the first list, and tapping one fetches
 * that package's groups into the second list. Adding or deleting a package goes through
 * MenuManagerDriver and then fetches the package list again. Adding or editing a group opens
 * MenuItemSetSideEditorFragment, and on confirmation every group of the selected package is sent
 * back with updatePackageMenu. selectedPackage is the state all group actions depend on: a package
 * row tap sets it and a successful delete clears it. Each request is made on a proxy from
 * ApiProxyFactory whose reply goes to the given callback, and any failure only shows the response
 * message as a toast.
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

import com.raldelor.android.air.connect.business.menu.MenuPackageItemsResponse;
import com.raldelor.android.air.connect.business.menu.MenuPackageSetSideResponse;
import com.raldelor.android.air.db.business.menu.MenuItemBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.air.business.menu.dialog.MenuItemSetSideEditorFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.xiaosan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiProxyFactory;
import unnamed.BaseListAdapter;
import unnamed.MenuManagerDriver;
import unnamed.NumberParser;
import unnamed.SocketCallback;
import unnamed.ToastUtils;
import unnamed.ViewHolder;

/**
 * 套餐管理：套餐列表，所选套餐的分组；分组的可选菜品在 MenuItemSetSideEditorFragment 里选择
 */
public class AirMenuPackageFragment extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private ListView packageListView;
    private ListView setSideListView;
    private EditText packageNameEdit;
    private EditText packagePriceEdit;
    private EditText setSideNameEdit;
    private EditText setSideQtyEdit;

    /**
     * The same list objects are passed to the adapters below, and the code only clears and refills
     * them in place before calling notifyDataSetChanged, never reassigning them.
     */
    private List<MenuItemBean> packageList = new ArrayList<>();
    private List<MenuPackageSetSideBean> setSideList = new ArrayList<>();
    private BaseListAdapter<MenuItemBean> packageAdapter;
    private BaseListAdapter<MenuPackageSetSideBean> setSideAdapter;
    /**
     * The package whose groups are listed. It is null until a package row is tapped and again
     * after a successful delete. The group add button checks it, while loadSetSides and
     * editSetSide read its fields directly, so those paths are reached only once a package has
     * been picked.
     */
    private MenuItemBean selectedPackage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_air_menu_package, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and adapters must exist before loadPackages runs, because its callback calls
        // packageAdapter.notifyDataSetChanged.
        bindViews(view);
        loadPackages();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_air_package_title);
        titleBar.setTitle("套餐管理");
        titleBar.setOnBackClickListener(new TitleBar.ClickListener() {
            @Override
            public void onClick2() {
                closeFragment();
            }
        });
        packageListView = (ListView) view.findViewById(R.id.lv_air_package);
        setSideListView = (ListView) view.findViewById(R.id.lv_air_package_setside);
        packageNameEdit = (EditText) view.findViewById(R.id.et_air_package_name);
        packagePriceEdit = (EditText) view.findViewById(R.id.et_air_package_price);
        setSideNameEdit = (EditText) view.findViewById(R.id.et_air_package_setside_name);
        setSideQtyEdit = (EditText) view.findViewById(R.id.et_air_package_setside_qty);
        view.findViewById(R.id.tv_air_package_add).setOnClickListener(this);
        view.findViewById(R.id.tv_air_package_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_air_package_setside_add).setOnClickListener(this);

        packageAdapter = new BaseListAdapter<MenuItemBean>(getContext(), packageList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MenuItemBean item, int position) {
                // The row label is the package name and its sale price joined by one space.
                helper.setText2(R.id.tv_air_manage_row, item.fsItemName + " " + item.fdSalePrice.toPlainString());
            }
        };
        packageListView.setAdapter(packageAdapter);
        packageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a package replaces the group list with that package's groups.
                selectedPackage = packageList.get(position);
                loadSetSides();
            }
        });
        setSideAdapter = new BaseListAdapter<MenuPackageSetSideBean>(getContext(), setSideList, R.layout.item_air_manage_row) {
            @Override
            public void convert(ViewHolder helper, MenuPackageSetSideBean item, int position) {
                // A group row reads as name, quantity in brackets, then the item detail text. For
                // example, a group named Drinks with fiSetFoodQty 1 shows as "Drinks(1): "
                // followed by fsSetFoodNameMenuItemDtal.
                helper.setText2(R.id.tv_air_manage_row, item.fsSetFoodName + "(" + item.fiSetFoodQty + "): " + item.fsSetFoodNameMenuItemDtal);
            }
        };
        setSideListView.setAdapter(setSideAdapter);
        // 点分组：编辑它的可选菜品
        setSideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editSetSide(setSideList.get(position));
            }
        });
        // 长按分组：删除
        setSideListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes the group by fiSetFoodCd, and on success reloadSetSides fetches the
                // groups of selectedPackage again. Returning true consumes the long press, so the
                // plain click that opens the editor does not fire as well.
                ApiProxyFactory.createWithCallback(MenuManagerDriver.class, reloadSetSides()).deleteMenuItemSetSide(setSideList.get(position).fiSetFoodCd);
                return true;
            }
        });
    }

    /**
     * listPackageMenuItems is called with false. On success the whole list is replaced. On
     * failure, or when data is null, the old rows stay and only the message is shown.
     */
    private void loadPackages() {
        ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<MenuPackageItemsResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuPackageItemsResponse> response) {
                if (response.success() && response.data != null) {
                    packageList.clear();
                    packageList.addAll(response.data.menuItemBeanList);
                    packageAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).listPackageMenuItems(false);
    }

    private void loadSetSides() {
        // The old package's groups are emptied from the screen first, so they are not left showing
        // under the new selection if this request fails.
        setSideList.clear();
        setSideAdapter.notifyDataSetChanged();
        ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<MenuPackageSetSideResponse>() {
            @Override
            public void onResponse(SocketResponse<MenuPackageSetSideResponse> response) {
                if (response.success() && response.data != null) {
                    setSideList.clear();
                    setSideList.addAll(response.data.menuPackageSetSideBeanList);
                    setSideAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        }).getMenuPackageSetSides(selectedPackage.fiItemCd);
    }

    /**
     * This is the shared reply handler for group changes (delete and update). Any success
     * refetches the groups so the list matches the server, and a new callback object is built on
     * each call.
     */
    private SocketCallback<Object> reloadSetSides() {
        return new SocketCallback<Object>() {
            @Override
            public void onResponse(SocketResponse<Object> response) {
                if (response.success()) {
                    loadSetSides();
                } else {
                    ToastUtils.showToast(response.message);
                }
            }
        };
    }

    /**
     * 打开选菜页; 确认后把套餐的全部分组(含这一组的新选择)提交给业务中心
     */
    private void editSetSide(final MenuPackageSetSideBean setSide) {
        MenuItemSetSideEditorFragment editor = new MenuItemSetSideEditorFragment();
        // The editor receives the group bean itself.
        editor.setPackage(setSide);
        editor.setChoiceListener(new MenuItemSetSideEditorFragment.ChoiceListener() {
            @Override
            public void onChoiceConfirmed() {
                // A group built by the add button is not in setSideList yet, so it is appended
                // before the upload. A group opened from the list is already there, so the
                // contains check keeps it from being added twice.
                if (!setSideList.contains(setSide)) {
                    setSideList.add(setSide);
                }
                // The package's own id, name and price are sent unchanged along with every group,
                // not just the edited one. reloadSetSides then refetches so the list shows what
                // was stored.
                ApiProxyFactory.createWithCallback(MenuManagerDriver.class, reloadSetSides()).updatePackageMenu(selectedPackage.fiItemCd,
                        selectedPackage.fsItemName, selectedPackage.fdSalePrice.toPlainString(), setSideList);
            }
        });
        // The fragment is started with the editor's own tag.
        FragmentHelper.startFragment(getFragmentManager(), editor, editor.tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_air_package_add:
                // Both name and price are trimmed and required. The price is passed on as text
                // without parsing, and a successful add refetches the package list.
                String name = packageNameEdit.getText().toString().trim();
                String price = packagePriceEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(price)) {
                    ToastUtils.showToast("请输入套餐名称和价格");
                    return;
                }
                ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<Object>() {
                    @Override
                    public void onResponse(SocketResponse<Object> response) {
                        if (response.success()) {
                            loadPackages();
                        } else {
                            ToastUtils.showToast(response.message);
                        }
                    }
                }).addPackageMenu(name, price);
                break;
            case R.id.tv_air_package_delete:
                // With no package selected, delete does nothing and shows no message.
                if (selectedPackage != null) {
                    ApiProxyFactory.createWithCallback(MenuManagerDriver.class, new SocketCallback<Object>() {
                        @Override
                        public void onResponse(SocketResponse<Object> response) {
                            if (response.success()) {
                                // The deleted package's groups no longer exist, so the selection
                                // and the group list are cleared before the package list is
                                // refetched.
                                selectedPackage = null;
                                setSideList.clear();
                                setSideAdapter.notifyDataSetChanged();
                                loadPackages();
                            } else {
                                ToastUtils.showToast(response.message);
                            }
                        }
                    }).deletePackageMenuItem(selectedPackage.fiItemCd);
                }
                break;
            case R.id.tv_air_package_setside_add:
                // A new group needs a selected package and a non-empty name. fiItemCd_M ties the
                // group to the package, and 1 is passed to NumberParser.parseInt as the fallback
                // for the quantity text. Nothing is sent here: editSetSide uploads the group only
                // when the editor is confirmed.
                String setSideName = setSideNameEdit.getText().toString().trim();
                if (selectedPackage == null) {
                    ToastUtils.showToast("请先选择套餐");
                } else if (TextUtils.isEmpty(setSideName)) {
                    ToastUtils.showToast("请输入分组名称");
                } else {
                    MenuPackageSetSideBean setSide = new MenuPackageSetSideBean();
                    setSide.fiItemCd_M = selectedPackage.fiItemCd;
                    setSide.fsSetFoodName = setSideName;
                    setSide.fiSetFoodQty = NumberParser.parseInt(setSideQtyEdit.getText().toString().trim(), 1);
                    editSetSide(setSide);
                }
                break;
            default:
                break;
        }
    }
}
