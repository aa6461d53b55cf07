/*
 * Holds the dine-in batch discount screen's working state: the order's menu items, the discount
 * options loaded from the server, the user's item selection, mode flags and confirmation codes.
 * DiscountDialogLauncher calls loadDiscounts first, and on success calls setupCart before opening
 * the fragment. The fragment then edits the public fields. submitDiscount gathers the selected
 * item uniqs, the two discount ids and one confirmation token, and passes them with the temporary
 * order to DishOrderApi.doDiscount.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.AllDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DishOrderApi;
import unnamed.ListUtils;

/**
 * 折扣的购物车
 */
public class DinnerDiscountCart {
    /**
     * May be null when there is no saved order; cancelAllDiscounts dereferences it, while
     * submitDiscount falls back to an empty order id.
     */
    public OrderCache orderCache;
    public TempOrderDishesCache tempOrderCache;
    private BaseActivity2 baseActivity;

    /**
     * 初始化构造
     */
    public DinnerDiscountCart(OrderCache orderCache, TempOrderDishesCache tempOrderCache, BaseActivity2 activity) {
        this.orderCache = orderCache;
        this.baseActivity = activity;
        this.tempOrderCache = tempOrderCache;
        // hasMember and memberLevel are set only when the order carries member info; otherwise
        // they keep their false and 0 defaults.
        if (orderCache != null && orderCache.memberInfoS != null) {
            hasMember = true;
            memberLevel = orderCache.memberInfoS.level;
        }
    }


    /***************************数据初始化*******************************/
    public List<MenuItem> menuItems = new ArrayList<>();// 所有的菜单

    public List<DiscountDBModel> discountList = new ArrayList<>(); // 所有可用的折扣列表
    public List<DiscountDBModel> discountCutList = new ArrayList<>(); // 所有可用的抹零原因列表

    /**
     * Keyed by menuBiz.uniq, so putting an item with the same uniq replaces the earlier entry.
     */
    public ArrayMap<String, MenuItem> selectedItemMap = new ArrayMap<>(); // 选择的菜单
    /**
     * Keys are "uniq_unitCode" strings and values are the discount ids allowed for that item and
     * unit; the whole map is replaced by loadDiscounts.
     */
    public ArrayMap<String, List<String>> menuItemAndDiscountMap = new ArrayMap<>(); // 可用于 每一种菜品与折扣相关映射
    public List<MenuItem> validMenuItems = new ArrayList<>();// 所有可以选择的菜，未退
    /**
     * Its fsDiscountId is submitted as the cut discount id.
     */
    public DiscountDBModel selectedDiscount = null;// 选择的整单抹零
    public boolean useMemberPrice = false; // 是否使用会员价格

    public boolean isMultiSelect = false;//直接折扣

    // 菜品是否可赠送
    public boolean canGift = false;

    // 是否有会员
    public boolean isMember = false;

    /**
     * Its fsDiscountId is submitted as the cash discount id. When it is set and member price is
     * off, discountCode becomes the submitted token.
     */
    public DiscountDBModel currentDiscount = null;
    public boolean hasMember = false; // 是否有会员
    public int memberLevel = 0; // 会员等级>0为有级

    public boolean usingAllItems = false;//是否使用所有的菜品

    // 可用用户
    public SparseArray<UserDBModel> userByItemId = new SparseArray<>();

    public String memberCode = "";// 会员确认码
    public String discountCode = "";// 打折确认码
    public String giftCode = "";// 赠送确认码

    public String discountCutReason = "";

    public boolean isGiftMode = false;

    /*****************************单品操作**********************************/

    public boolean hasDiscountFlag(MenuItem item) {
        // Bit 4 of config (value 16) marks a discountable item. For example, config 18 gives 18 &
        // 16 = 16, which is true, while config 2 gives 0, which is false. A fully voided item is
        // never discountable.
        return !item.hasAllVoid() && (item.config & (int) Math.pow(2, 4)) == Math.pow(2, 4);
    }

    public boolean isNotVoided(MenuItem item) {
        return !item.hasAllVoid();
    }

    /**
     * A discount with ficouponid 2 applies to every non-null item. Otherwise the item's
     * "uniq_unitCode" key must map to a non-empty id list that contains currentDiscount's id. A
     * missing key, an empty list or a null currentDiscount all give false.
     */
    public boolean isSelectedDiscountApplicable(MenuItem menuItem) {
        if (menuItem != null && currentDiscount != null) {
            // 改价可以允许所有的
            if (currentDiscount.ficouponid == 2) {
                return true;
            }

            if (menuItemAndDiscountMap != null) {
                String key = menuItem.menuBiz.uniq + "_" + menuItem.currentUnit.fiOrderUintCd;
                List<String> discountIds = menuItemAndDiscountMap.get(key);
                if (!ListUtils.isNullOrEmpty(discountIds)) {
                    return discountIds.contains(currentDiscount.fsDiscountId);
                }
            }
        }
        return false;

    }

    /**
     * Uses the same rule as isSelectedDiscountApplicable, but checks the given model instead of
     * currentDiscount.
     */
    public boolean isDiscountApplicableTo(MenuItem menuItem, DiscountDBModel model) {
        if (menuItem != null && model != null) {
            // 改价可以允许所有的
            if (model.ficouponid == 2) {
                return true;
            }

            if (menuItemAndDiscountMap != null) {
                String key = menuItem.menuBiz.uniq + "_" + menuItem.currentUnit.fiOrderUintCd;
                List<String> discountIds = menuItemAndDiscountMap.get(key);
                if (!ListUtils.isNullOrEmpty(discountIds)) {
                    return discountIds.contains(model.fsDiscountId);
                }
            }
        }
        return false;
    }


    /*****************************全局操作**********************************/

    /**
     * 清除全部折扣
     */
    public void cancelAllDiscounts() {
        // Only discountable, non-voided items lose their discount and gift, and each is
        // re-totalled using the order's member flag.
        if (!ListUtils.isNullOrEmpty(menuItems)) {
            for (MenuItem menuItem : menuItems) {
                if (menuItem.hasAllVoid() || !hasDiscountFlag(menuItem)) {
                    continue;
                }
                menuItem.cancelDiscount();
                menuItem.disGift();
                menuItem.calcTotal(orderCache.isMember);
            }
        }
    }

    /**
     * true adds every non-voided item to the current selection; false empties it.
     */
    public void setItemsSelected(boolean selected) {
        if (selected) {
            if (!ListUtils.isNullOrEmpty(menuItems)) {
                for (MenuItem item : menuItems) {
                    if (isNotVoided(item)) {
                        selectedItemMap.put(item.menuBiz.uniq, item);
                    }
                }
            }
        } else {
            selectedItemMap.clear();
        }
    }


    /**
     * Must run after loadDiscounts. It copies the items and appends non-voided ones to
     * validMenuItems. Items that already have a discount, a gift count above zero or member
     * pricing mark the order as previously discounted.
     */
    public void setupCart(List<MenuItem> menuItems, DiscountDBModel selectedDiscount, String discountReason) {
        ArrayMap<String, MenuItem> allItemMap = new ArrayMap<>();
        this.menuItems.clear();
        this.menuItems.addAll(menuItems);

        for (MenuItem menuItem : this.menuItems) {
            if (!isNotVoided(menuItem)) {
                continue;
            }

            validMenuItems.add(menuItem);
            if (menuItem.menuBiz.selectDiscount != null || menuItem.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0 || menuItem.useMemberPrice) {
                selectedItemMap.put(menuItem.menuBiz.uniq, menuItem);
            }

            allItemMap.put(menuItem.menuBiz.uniq, menuItem);
        }

        // With no previously discounted items, every valid item starts selected: three plain items
        // give three selected and usingAllItems true. If even one item had a gift, the selection
        // starts empty instead.
        if (selectedItemMap.isEmpty()) {
            // This replaces the map reference, so anyone holding the old map no longer sees the
            // selection.
            selectedItemMap = allItemMap;
            usingAllItems = true;
        } else {
            selectedItemMap.clear();
            usingAllItems = false;
        }

        this.selectedDiscount = selectedDiscount;
        this.discountCutReason = discountReason;
    }

    /**
     * 加载所有的折扣信息
     */
    public void loadDiscounts(String orderId, List<MenuItem> menuItems, final ResultCallback<String> resultCallback) {
        AllDiscountLoader.fetchAllDiscounts(orderId, menuItems, new ResultCallback<AllDiscountResponse>() {
            @Override
            public void onSuccess(AllDiscountResponse allDiscountResponse) {

                discountList = allDiscountResponse.discountList;
                discountCutList = allDiscountResponse.discountCutList;
                menuItemAndDiscountMap = allDiscountResponse.menuItemAndDiscountMap;
                canGift = allDiscountResponse.canGift;
                isMember = allDiscountResponse.isMember;
                resultCallback.onSuccess("");
            }

            @Override
            public void onFailure(int i, String errorMessage) {
                resultCallback.onFailure(i, errorMessage);
            }
        });
    }

    public void submitDiscount(DiscountCallback callback) {

        String fsDiscountCashId = "";
        if (currentDiscount != null) {
            fsDiscountCashId = currentDiscount.fsDiscountId;
        }

        String fsDiscountCutId = "";
        if (selectedDiscount != null) {
            fsDiscountCutId = selectedDiscount.fsDiscountId;
        }

        // Uniqs are collected in the selection map's iteration order.
        Set<Map.Entry<String, MenuItem>> ss = selectedItemMap.entrySet();
        ArrayList<String> uniqs = new ArrayList<>();
        for (Map.Entry<String, MenuItem> entry : ss) {
            uniqs.add(entry.getValue().menuBiz.uniq);
        }

        String fsToken = "";
        // 会员折扣
        if (useMemberPrice) {
            fsToken = memberCode;
        }
        // 普通折扣
        else if (currentDiscount != null) {
            fsToken = discountCode;
        }
        // 赠送
        else if (isGiftMode) {
            fsToken = giftCode;
        }

        String orderId = orderCache==null?"":orderCache.orderID;

        // tempOrderCache must be non-null. The final outcome reaches callback through
        // DishOrderApi.
        DishOrderApi.doDiscount(tempOrderCache.tempSelectedMenuList, tempOrderCache.fsmtableid, orderId, uniqs, useMemberPrice, isGiftMode, isMultiSelect, fsDiscountCashId, fsDiscountCutId, fsToken, callback);

    }

}
