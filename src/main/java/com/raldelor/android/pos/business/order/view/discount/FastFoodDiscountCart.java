/*
 * Holds the fast-food batch discount screen's state, which is read from and written back to a
 * FastOrderParams. loadDiscounts fills the discount options and setupCart fills the items and
 * selection. The fragment then edits selection, mode flags and codes. applyDiscounts works out
 * gifts, member prices and discounts locally on the selected items and copies them into the
 * params, with no network request. submitDiscount sends the selection, discount ids and a token to
 * FastFoodOrderApi.doDiscount.
 */
package com.raldelor.android.pos.business.order.view.discount;

import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.connect.business.discount.AllDiscountResponse;
import com.raldelor.android.pos.connect.business.discount.FastFoodDoDiscountResponse;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FastFoodOrderApi;
import unnamed.FastOrderParams;
import unnamed.ListUtils;

public class FastFoodDiscountCart {

    /**
     * applyDiscounts replaces its menu list and order cut id, so the caller sees the cart's
     * changes.
     */
    public FastOrderParams discountContext;
    private BaseActivity2 baseActivity;

    /**
     * 初始化构造
     */
    public FastFoodDiscountCart(FastOrderParams discountContext, BaseActivity2 activity) {
        this.discountContext = discountContext;
        this.baseActivity = activity;
        // A non-null context must carry a non-null order, or the constructor throws.
        if (discountContext != null && discountContext.order.memberInfoS != null) {
            hasMember = true;
            memberLevel = discountContext.order.memberInfoS.level;
        }
    }


    /***************************数据初始化*******************************/
    public List<MenuItem> menuItems = new ArrayList<>();// 所有的菜单

    public List<DiscountDBModel> discountList = new ArrayList<>(); // 所有可用的折扣列表
    public List<DiscountDBModel> discountCutList = new ArrayList<>(); // 所有可用的抹零原因列表
    public ArrayMap<String, MenuItem> selectedItemMap = new ArrayMap<>(); // 选择的菜单
    public ArrayMap<String, List<String>> menuItemAndDiscountMap = new ArrayMap<>(); // 可用于 每一种菜品与折扣相关映射
    public List<MenuItem> validMenuItems = new ArrayList<>();// 所有可以选择的菜，未退
    /**
     * Holds a cut discount id, not text. setupCart receives order.fsDiscountCutId, and
     * applyDiscounts and submitDiscount send it back as the cut id.
     */
    public String discountCutReason = null;// 整单抹零 选择的原因

    public boolean isTakeOut = false;//是否外带

    // 菜品是否可赠送
    public boolean canGift = false;

    // 是否有会员
    public boolean isMember = false;

    /**
     * Its id is submitted as the discount id, and applyDiscounts checks each selected item against
     * it.
     */
    public DiscountDBModel selectedDiscount = null;// 当前折扣都可以折扣的单品
    /**
     * When true, applyDiscounts gifts every selected item, and submitDiscount sends operatorName
     * as the token.
     */
    public boolean isMemberPriceMode = false;
    /**
     * Copied onto each selected item's useMemberPrice and passed to calcTotal in the non-gift
     * path; it is also sent to the server.
     */
    public boolean memberPriceEnabled = false;


    public boolean hasMember = false; // 是否有会员
    public int memberLevel = 0; // 会员等级>0为有级

    public boolean usingAllItems = false;//是否使用所有的菜品

    // 可用用户
    public SparseArray<UserDBModel> userByItemId = new SparseArray<>();

    public String operatorName = "";// 管理员确认码
    public String memberCode = "";// 会员确认码
    public String discountCode = "";// 打折确认码

    /*****************************单品操作**********************************/

    public boolean hasDiscountFlag(MenuItem item) {
        // Bit 4 of config (value 16) marks a discountable item. For example, config 20 gives 20 &
        // 16 = 16, which is true, while config 4 gives 0, which is false.
        return !item.hasAllVoid() && (item.config & (int) Math.pow(2, 4)) == Math.pow(2, 4);
    }

    public boolean isNotVoided(MenuItem item) {
        return !item.hasAllVoid();
    }

    /**
     * A discount with ficouponid 2 applies to every item. Otherwise the item's "uniq_unitCode" key
     * must list selectedDiscount's id, and a missing or empty list gives false.
     */
    public boolean isSelectedDiscountApplicable(MenuItem menuItem) {
        if (menuItem != null && selectedDiscount != null) {
            // 改价可以允许所有的
            if (selectedDiscount.ficouponid == 2) {
                return true;
            }

            if (menuItemAndDiscountMap != null) {
                String key = menuItem.menuBiz.uniq + "_" + menuItem.currentUnit.fiOrderUintCd;
                List<String> discountIds = menuItemAndDiscountMap.get(key);
                if (!ListUtils.isNullOrEmpty(discountIds)) {
                    return discountIds.contains(selectedDiscount.fsDiscountId);
                }
            }
        }
        return false;

    }

    /**
     * Uses the same rule as isSelectedDiscountApplicable, but checks the given model.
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

    /**
     * 应用折扣到订单数据.
     * 这里不进行网络数据请求
     */
    public void applyDiscounts() {
        // The context's list is cleared and refilled with the cart's items, so both lists hold the
        // same item objects.
        discountContext.menuItems.clear();
        discountContext.menuItems.addAll(menuItems);
        discountContext.order.fsDiscountCutId = discountCutReason;

        // 选中的菜品全部赠送
        if (isMemberPriceMode) {
            for (Map.Entry<String, MenuItem> entries : selectedItemMap.entrySet()) {
                MenuItem localMenuItem = entries.getValue();

                UserDBModel model = null;
                // The gift is recorded under the user assigned to this itemID, or under the
                // session's current user when none is assigned.
                if (userByItemId.get(localMenuItem.itemID) != null) {
                    model = userByItemId.get(localMenuItem.itemID);
                } else {
                    model = PosSession.getInstance().currentUser;
                }
                // The item is re-totalled without member price only when doGift reports success.
                if (localMenuItem.doGift(model.fsUserId, model.fsUserName, operatorName)) {
                    localMenuItem.calcTotal(false);
                }
            }
        }
        // 取消赠送，重新计算会员价与折扣
        else {
            // 先设置会员价并取消赠送
            for (Map.Entry<String, MenuItem> entries : selectedItemMap.entrySet()) {
                MenuItem menuItem = entries.getValue();
                menuItem.useMemberPrice = memberPriceEnabled;
                menuItem.disGift();
                menuItem.calcTotal(memberPriceEnabled);
            }

            // 再算所有折扣
            for (Map.Entry<String, MenuItem> discountItems : selectedItemMap.entrySet()) {

                MenuItem localMenuItem = discountItems.getValue();

                // 不可打折的菜不打
                if ((localMenuItem.config & (int) Math.pow(2, 4)) != Math.pow(2, 4)) {
                    continue;
                }

                // 已退的菜不打折
                if (!hasDiscountFlag(localMenuItem)) {
                    continue;
                }

                localMenuItem.disGift();


                DiscountDBModel di = selectedDiscount;
                // 如果是选择了一个折扣，如果数据有问题，对于不匹配的不打折
                if (selectedDiscount != null && selectedDiscount.ficouponid != 2) {
                    if (!isDiscountApplicableTo(localMenuItem, di)) {
                        di = null;
                    }
                }
                // memberCode is passed along with the discount.
                localMenuItem.giveDiscount(di, memberCode, "", "");
                localMenuItem.calcTotal(memberPriceEnabled);
            }
        }
    }

    /**
     * 清除全部折扣
     */
    public void cancelAllDiscounts() {
        // Only discountable, non-voided items are reset, and each is re-totalled using the
        // context's member flag.
        if (!ListUtils.isNullOrEmpty(menuItems)) {
            for (MenuItem menuItem : menuItems) {
                if (menuItem.hasAllVoid() || !hasDiscountFlag(menuItem)) {
                    continue;
                }
                menuItem.cancelDiscount();
                menuItem.disGift();
                menuItem.calcTotal(discountContext.isMember());
            }
        }
    }

    /**
     * true adds every non-voided item to the selection; false empties it.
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
     * Must run after loadDiscounts. Items with an existing discount, a gift count above zero or
     * member pricing decide the starting selection below.
     */
    public void setupCart(List<MenuItem> menuItems, String discountReason) {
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

        // If no item was previously discounted, all valid items start selected and usingAllItems
        // becomes true. If some item was, the selection starts empty.
        if (selectedItemMap.isEmpty()) {
            selectedItemMap = allItemMap;
            usingAllItems = true;
        } else {
            selectedItemMap.clear();
            usingAllItems = false;
        }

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

    /**
     * 由客户端提交的折扣切换
     */
    public void submitDiscount(final ResultCallback<FastFoodDoDiscountResponse> resultCallback) {
        // Passing null makes the call submit the current selection.
        submitDiscount(null, resultCallback);
    }

    /**
     * A null or empty uniqs list is replaced by the uniqs of the selected items, in map order.
     */
    public void submitDiscount(ArrayList<String> uniqs, final ResultCallback<FastFoodDoDiscountResponse> resultCallback) {
        String fsDiscountId = "";
        if (selectedDiscount != null) {
            fsDiscountId = selectedDiscount.fsDiscountId;
        }

        String fsDiscountCutId = "";
        // A null cut id is sent as an empty string.
        if (discountCutReason != null) {
            fsDiscountCutId = discountCutReason;
        }

        if (ListUtils.isNullOrEmpty(uniqs)) {
            Set<Map.Entry<String, MenuItem>> ss = selectedItemMap.entrySet();
            uniqs = new ArrayList<>();
            for (Map.Entry<String, MenuItem> entry : ss) {
                uniqs.add(entry.getValue().menuBiz.uniq);
            }
        }

        String fsToken = "";
        // 赠送
        if (isMemberPriceMode) {
            fsToken = operatorName;
        }
        // 普通折扣
        else if (selectedDiscount != null) {
            fsToken = memberCode;
        }

        // discountContext and its order must be non-null; the server's result reaches
        // resultCallback.
        FastFoodOrderApi.doDiscount(discountContext.order.orderId, uniqs, memberPriceEnabled, isMemberPriceMode, isTakeOut, fsDiscountId, fsDiscountCutId, fsToken, resultCallback);
    }

}
