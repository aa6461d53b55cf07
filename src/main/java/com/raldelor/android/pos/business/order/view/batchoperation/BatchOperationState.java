/*
 * Holds the selection made in the batch dish screen for four operation codes: 10001 hurry, 10002
 * void, 10003 turn to another table and 10004 start cooking. setMenuList filters the order's items
 * into allMenuItems, and refreshVisibleItems picks the subset shown for the current code. Every
 * selection method branches on operationType and touches only that code's collection. Hurry and
 * start use id lists, while void and turn use maps from item uniq to a quantity, so only those two
 * carry counts. validateSelection checks the current code's collection before a request is sent.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import android.text.TextUtils;
import android.util.SparseArray;

import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.myd.xiaosan.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ListUtils;
import unnamed.ToastUtils;

public class BatchOperationState {

    /**
     * Items of the order that are not fully voided; replaced wholesale by setMenuList.
     */
    public List<MenuItem> allMenuItems = new ArrayList<>();
    /**
     * Subset of allMenuItems shown for the current operationType, rebuilt on every type change.
     */
    public List<MenuItem> visibleMenuItems = new ArrayList<>();
    // 10001 催菜, 10002 退菜, 10003 转菜, 10004 起菜
    public String operationType = "10001";

    /**
     * Ids chosen for hurry (10001), keyed by menuBiz.uniq like every selection collection here.
     */
    public List<String> hurryMenuIds = new ArrayList<>();
    public List<String> pickedDishIds = new ArrayList<>(); // 起菜
    /**
     * Quantity to void per item uniq; the presence of a key, not its value, marks the item as
     * selected.
     */
    public Map<String, BigDecimal> voidCounts = new HashMap<>();
    /**
     * Same as voidCounts, for the turn operation (10003).
     */
    public Map<String, BigDecimal> turnCounts = new HashMap<>();
    /**
     * Destination table for a turn; validateSelection rejects a turn while this is empty.
     */
    public String targetTableId = "";
    public SparseArray<UserDBModel> waiters = new SparseArray<>();

    public OrderCache order;

    public BatchOperationState(OrderCache order) {
        this.order = order;
    }

    /**
     * Compares sizes, not ids: true when the current code's collection has as many entries as
     * visibleMenuItems. Returns false for an empty visible list or an unknown code.
     */
    public boolean isAllSelected() {
        if (ListUtils.isEmpty(visibleMenuItems)) {
            return false;
        }
        switch (operationType) {
            case "10001":
                return visibleMenuItems.size() == hurryMenuIds.size();
            case "10002":
                return visibleMenuItems.size() == voidCounts.size();
            case "10003":
                return visibleMenuItems.size() == turnCounts.size();
            case "10004":
                return visibleMenuItems.size() == pickedDishIds.size();
        }

        return false;
    }

    /**
     * Membership test on the current code's collection; a void or turn item counts as selected
     * once it has any map entry.
     */
    public boolean isSelected(String uniq) {
        switch (operationType) {
            case "10001":
                if (!ListUtils.isEmpty(hurryMenuIds) && hurryMenuIds.contains(uniq)) {
                    return true;
                }
                break;
            case "10002":
                if (voidCounts != null && voidCounts.get(uniq) != null) {
                    return true;
                }
                break;
            case "10003":
                if (turnCounts != null && turnCounts.get(uniq) != null) {
                    return true;
                }
                break;
            case "10004":
                if (!ListUtils.isEmpty(pickedDishIds) && pickedDishIds.contains(uniq)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns the stored quantity for void or turn; for hurry, start or an item with no entry it
     * returns one, so callers never get null.
     */
    public BigDecimal getCount(String uniq) {
        BigDecimal count = null;
        switch (operationType) {
            case "10002":
                count = voidCounts.get(uniq);
                break;
            case "10003":
                count = turnCounts.get(uniq);
                break;
        }
        if (count == null) {
            count = BigDecimal.ONE;
        }
        return count;
    }

    /**
     * A null count is stored as one; for hurry or start codes nothing is stored at all.
     */
    public void setCount(String uniq, BigDecimal count) {
        if (count == null) {
            count = BigDecimal.ONE;
        }

        switch (operationType) {
            case "10002":
                voidCounts.put(uniq, count);
                break;
            case "10003":
                turnCounts.put(uniq, count);
                break;
        }
    }

    /**
     * Reads through getCount, so an unselected item starts from the default one: it gets an entry
     * of 2 and becomes selected. This has no effect for hurry or start.
     */
    public void increaseCount(String uniq) {
        BigDecimal count = getCount(uniq);
        if (count != null) {
            setCount(uniq, count.add(BigDecimal.ONE));
        }
    }

    /**
     * No lower bound is applied here: a stored 1 becomes 0, and an unselected item gets an entry
     * of 0, which also makes it selected.
     */
    public void decreaseCount(String uniq) {
        BigDecimal count = getCount(uniq);
        if(count != null) {
            setCount(uniq, count.subtract(BigDecimal.ONE));
        }
    }

    /**
     * True only for the codes whose selections carry quantities (void and turn).
     */
    public boolean isCountType() {
        switch (operationType) {
            case "10002":
            case "10003":
                return true;
        }
        return false;
    }

    public boolean isHurryType() {
        switch (operationType) {
            case "10001":
                return true;

        }
        return false;
    }


    /**
     * Changing the code rebuilds visibleMenuItems but keeps every collection, so selections made
     * under another code survive and reappear when switching back.
     */
    public void setOperationType(String operationType) {
        this.operationType = operationType;
        refreshVisibleItems();
    }

    // 全选/全不选，参数是当前所有（包括未选和已选）菜是否都被选中
    public void selectAll(boolean isAll) {

        // false selects every visible item and true clears the selection; with an empty visible
        // list nothing is selected.
        if (!isAll) {// 执行全选
            if (!ListUtils.isNullOrEmpty(this.visibleMenuItems)) {
                this.selectAllItems();
            }
        } else {// 全不选
            this.clearSelection();
        }
    }

    /**
     * Flips one item in the current code's collection. For void and turn, the first selection
     * prefills the remaining quantity, buyNum minus voidNum; for example, bought 3 and voided 1
     * gives 2. A buyNum of zero or less gives 1 instead.
     */
    public void toggleItem(MenuItem item) {
        switch (operationType) {
            case "10001":
                if (this.hurryMenuIds.contains(item.menuBiz.uniq)) {
                    this.hurryMenuIds.remove(item.menuBiz.uniq);
                } else {
                    this.hurryMenuIds.add(item.menuBiz.uniq);
                }
                break;
            case "10002":
                if (this.voidCounts.get(item.menuBiz.uniq) == null) {
                    if(item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                        this.voidCounts.put(item.menuBiz.uniq, BigDecimal.ONE);
                    } else {
                        this.voidCounts.put(item.menuBiz.uniq, item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                    }
                } else {
                    this.voidCounts.remove(item.menuBiz.uniq);
                }
                break;
            case "10003":
                if (this.turnCounts.get(item.menuBiz.uniq) == null) {
                    if(item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                        this.turnCounts.put(item.menuBiz.uniq, BigDecimal.ONE);
                    } else {
                        this.turnCounts.put(item.menuBiz.uniq, item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                    }
                } else {
                    this.turnCounts.remove(item.menuBiz.uniq);
                }
                break;
            case "10004":
                if (this.pickedDishIds.contains(item.menuBiz.uniq)) {
                    this.pickedDishIds.remove(item.menuBiz.uniq);
                } else {
                    this.pickedDishIds.add(item.menuBiz.uniq);
                }
                break;

        }
    }

    /**
     * Hurry and start replace their list with the visible ids, while void and turn only add
     * missing entries, so quantities already edited are kept.
     */
    public void selectAllItems() {
        switch (operationType) {
            case "10001":
                selectAllHurry();
                break;
            case "10004":
                selectAllDishes();
                break;
            case "10002":
                selectAllVoid();
                break;
            case "10003":
                selectAllTurn();
                break;
        }
    }

    private void selectAllHurry() {
        this.hurryMenuIds.clear();
        for (MenuItem item : visibleMenuItems) {
            this.hurryMenuIds.add(item.menuBiz.uniq);
        }
    }

    private void selectAllDishes() {
        this.pickedDishIds.clear();
        for (MenuItem item : visibleMenuItems) {
            this.pickedDishIds.add(item.menuBiz.uniq);
        }
    }

    /**
     * Uses the same prefill rule as toggleItem, applied only to items not yet in the map.
     */
    private void selectAllVoid() {
        for (MenuItem item : visibleMenuItems) {
            if (this.voidCounts.get(item.menuBiz.uniq) == null) {
                if(item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                    this.voidCounts.put(item.menuBiz.uniq, BigDecimal.ONE);
                } else {
                    this.voidCounts.put(item.menuBiz.uniq, item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                }
            }
        }
    }

    private void selectAllTurn() {
        for (MenuItem item : visibleMenuItems) {
            if (this.turnCounts.get(item.menuBiz.uniq) == null) {
                if(item.menuBiz.buyNum.compareTo(BigDecimal.ZERO) <= 0) {
                    this.turnCounts.put(item.menuBiz.uniq, BigDecimal.ONE);
                } else {
                    this.turnCounts.put(item.menuBiz.uniq, item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                }
            }
        }
    }

    /**
     * Empties only the current code's collection; selections under other codes are untouched.
     */
    public void clearSelection() {
        switch (operationType) {
            case "10001":
                hurryMenuIds.clear();
                break;
            case "10002":
                voidCounts.clear();
                break;
            case "10003":
                turnCounts.clear();
                break;
            case "10004":
                pickedDishIds.clear();
                break;
        }
    }

    /**
     * Drops the previous items, skips any item whose hasAllVoid() is true, then rebuilds the
     * visible list for the current code.
     */
    public void setMenuList(List<MenuItem> items) {
        allMenuItems.clear();
        for (MenuItem item : items) {
            if (!item.hasAllVoid()) {
                allMenuItems.add(item);
            }
        }
        refreshVisibleItems();
    }


    /**
     * Start cooking (10004) lists only items with fiItemMakeState 2, hurry lists every other item,
     * and void and turn list all items. Selections are not pruned here, so ids of items that drop
     * out of view stay in the collections.
     */
    public void refreshVisibleItems() {
        visibleMenuItems.clear();

        for (MenuItem item : allMenuItems) {
            switch (operationType) {
                case "10004":
                    if (item.menuBiz.fiItemMakeState == 2) {// 可起菜
                        visibleMenuItems.add(item);
                    }
                    break;
                case "10001":
                    if (item.menuBiz.fiItemMakeState != 2) {
                        visibleMenuItems.add(item);
                    }
                    break;
                default:
                    visibleMenuItems.add(item);
            }
        }
    }

    /**
     * An unknown code falls back to the hurry label.
     */
    public String getActionButtonText() {
        String text;
        switch (operationType) {
            case "10001":
                text = AppContext.get().getString(R.string.menu_hurry_btn);
                break;
            case "10002":
                text = AppContext.get().getString(R.string.menu_void_btn);
                break;
            case "10003":
                text = AppContext.get().getString(R.string.menu_order_item_turn_btn);
                break;
            case "10004":
                text = AppContext.get().getString(R.string.menu_order_item_the_dishes_btn);
                break;
            default:
                text = AppContext.get().getString(R.string.menu_hurry_btn);
        }
        return text;
    }

    public String getTableTitle() {
        // Table label text followed by the order's table name, or empty when there is no order.
        return order != null ? AppContext.get().getString(R.string.table_number) + order.fsmtablename : "";
    }

    /**
     * On failure, shows a toast naming what is missing and returns false: either no chosen item
     * for the current code, or, for a turn, no target table. An unknown code fails without a
     * toast.
     */
    public boolean validateSelection() {
        switch (operationType) {
            case "10001":
                if (ListUtils.isEmpty(hurryMenuIds)) {
                    ToastUtils.showToast(R.string.please_choice_hurry_menu);
                    return false;
                }
                break;
            case "10002":
                if (voidCounts == null || voidCounts.size() < 1) {
                    ToastUtils.showToast(R.string.please_choice_void_menu);
                    return false;
                }
                break;
            case "10003":
                if (turnCounts == null || turnCounts.size() < 1) {
                    ToastUtils.showToast(R.string.please_choice_turn_menu);
                    return false;
                } else {

                    if (TextUtils.isEmpty(targetTableId)) {
                        ToastUtils.showToast(R.string.please_choice_table_number);
                        return false;
                    }
                }
                break;
            case "10004":
                if (ListUtils.isEmpty(pickedDishIds)) {
                    ToastUtils.showToast(R.string.please_choice_the_dishes_menu);
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
