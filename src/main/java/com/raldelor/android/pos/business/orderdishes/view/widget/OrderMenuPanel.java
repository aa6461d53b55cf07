/*
 * Wires up the shared ordering menu: a category list whose first row is a search entry, and a dish
 * grid. The grid shows either the chosen category or a search over every category. The category
 * handler and the search handler both replace the grid adapter's items and refresh it, and the
 * search box is visible only while searching. Tapping a dish checks whether it is sold out before
 * handing it to the listener. Menu data is read from PosSession at the time of each call, so later
 * session changes show up on the next search or category pick.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.MenuCategoryAdapter;
import unnamed.MenuItemAdapter;
import unnamed.ToastUtils;

/**
 * 点菜页的菜单（layout_order_menu）：左侧分类(顶部为搜索)，右侧为所选分类的菜品或搜索结果；点未沽清的菜品交给监听者加入点单。
 * 正餐点菜页与快餐点菜页共用
 */
public class OrderMenuPanel {

    /**
     * Receives the dishes the user tapped; sold-out dishes never reach it.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item);
    }

    /**
     * Shared by the grid and both handlers; every change to the shown items goes through this
     * adapter.
     */
    private MenuItemAdapter menuAdapter;
    private EditText searchEdit;

    /**
     * @param itemCounts 各菜品已点数量（菜单上显示），可为空
     */
    public OrderMenuPanel(Context context, View root, ArrayMap<Integer, BigDecimal> itemCounts, final OnMenuItemClickListener listener) {
        MenuCategoryAdapter categoryAdapter = new MenuCategoryAdapter(context, PosSession.getInstance().menuTypes);
        ListView categoryList = (ListView) root.findViewById(R.id.order_menu_category_lv);
        ((ViewGroup) root.findViewById(R.id.order_menu_category_layout)).addView(categoryAdapter.getSearchView(), 0);
        // The category adapter's search view now sits at index 0 of the category layout, above
        // this list.
        categoryList.setAdapter(categoryAdapter);
        searchEdit = (EditText) root.findViewById(R.id.order_menu_search_edt);
        menuAdapter = new MenuItemAdapter(context);
        // The counts are handed over before the grid is bound; the parameter note allows a null
        // map.
        menuAdapter.setItemPayments(itemCounts);
        GridView menuGrid = (GridView) root.findViewById(R.id.order_menu_items_gv);
        menuGrid.setAdapter(menuAdapter);
        categoryAdapter.setListener(new MenuCategoryAdapter.CategoryListener() {
            @Override
            public void onSearchClicked() {
                // Opening search shows the box and reruns its current text, so the earlier results
                // come back.
                searchEdit.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                searchMenu(searchEdit.getText().toString());
            }

            @Override
            public void onCategorySelected(MenuTypeBean category) {
                // Picking a category hides the search box but keeps the text in it.
                searchEdit.setVisibility(View.GONE);
                menuAdapter.setItems(category.menuList);
                menuAdapter.notifyDataSetChanged();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the full search, and an emptied box clears the grid.
                searchMenu(s.toString());
            }
        });
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuItem item = menuAdapter.getMenuItem(position);
                // A sold-out dish only shows a toast and is not passed on.
                if (item.isOutOfStock()) {
                    ToastUtils.showToast(item.name + "已沽清");
                    return;
                }
                listener.onMenuItemClick(item);
            }
        });
        // The panel starts on the first category; with no categories, the grid stays empty.
        if (!PosSession.getInstance().menuTypes.isEmpty()) {
            menuAdapter.setItems(PosSession.getInstance().menuTypes.get(0).menuList);
        }
    }

    /**
     * 按菜名或助记码搜索全部分类的菜品
     */
    private void searchMenu(String key) {
        // Example: the key " ab " trims to "ab" for names and "AB" for help codes, so the help
        // code "xAbc" matches.
        List<MenuItem> found = new ArrayList<>();
        String upper = key.trim().toUpperCase();
        // Blank or whitespace-only input leaves the list empty instead of matching everything.
        if (upper.length() > 0) {
            for (MenuTypeBean type : PosSession.getInstance().menuTypes) {
                for (MenuItem item : type.menuList) {
                    // The name match is case-sensitive on the trimmed key, while help codes are
                    // compared in upper case. A dish listed under two categories is added twice.
                    if (item.name.contains(key.trim()) || item.fsHelpCode.toUpperCase().contains(upper)) {
                        found.add(item);
                    }
                }
            }
        }
        menuAdapter.setItems(found);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Lets the owner redraw the grid, for example after the counts change.
     */
    public void notifyDataSetChanged() {
        menuAdapter.notifyDataSetChanged();
    }
}
