/*
 * Static helpers for the dish-ordering flow. addMenuItem chooses a path by dish kind: packages go
 * to a package editor; dishes with config bit 2 or 4 set, or with ingredient support, go through
 * chooseItemOptions; plain dishes go straight to addItemToOrder. addItemToOrder applies bargain
 * prices and passes the dish to the "orderDishesView/clickone" driver. applySellOutStock stores
 * per-unit sell-out stock in the session. The stock checks compare a tally plus a new quantity
 * against that stock and show a toast on shortage. canMergeItems, findMergeableItem and
 * mergeSameItems decide on and perform merging of matching plain lines.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.connect.business.order.model.SellOutModel;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 明细：点单工具类
 */
public class OrderDishUtils {

    /**
     * 订单非空验证
     */
    public static boolean isOrderNotEmpty(TempOrderDishesCache tempOrder) {
        //非空验证
        if (ListUtils.isEmptyList(tempOrder.tempSelectedMenuList)) {
            // Shows a toast for an empty list before returning false.
            ToastUtils.showToast("该订单信息为空!");
            return false;
        }
        return true;
    }


    /**
     * Returns an empty string when every line is ready. It returns the weighing message as soon as
     * a counted line has no positive quantity; otherwise it returns a message naming lines with
     * config bit 0x200 whose currentPriceTimes is 0.
     */
    public static String checkDishesReady(List<MenuItem> list) {
        StringBuilder vSb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MenuItem tI = list.get(i);
            // Fully voided lines and sell types 2 and 4 are not checked.
            if (tI.hasAllVoid()) {
                continue;
            }
            if (tI.menuBiz.menuSellType == 2 || tI.menuBiz.menuSellType == 4) {
                continue;
            }
            //没有点单数量
            if (tI.menuBiz.buyNum.compareTo(BigDecimal.ZERO) < 1) {
                return "还有菜未进行称重!";
            }
            // 0x200 equals 512, so this tests that single bit.
            if ((tI.config & 0x200) == 512 && tI.menuBiz.currentPriceTimes == 0) {
                vSb.append("｛").append(list.get(i).name).append("｝");
            }
        }
        if (vSb.length() > 0) {
            vSb.append("还未确认时价，请确认后结账");
        }
        return vSb.toString();
    }

    /**
     * 应用沽清数量
     *
     * @param modelList
     */
    public static void applySellOutStock(List<SellOutModel> modelList) {
        // Maps each order unit code to its stock, truncating fdInvQty with intValue (2.7 becomes
        // 2); a later entry for the same code overwrites an earlier one, and a null or empty list
        // passes an empty table.
        SparseIntArray caches = new SparseIntArray();
        if (!ListUtils.isNullOrEmpty(modelList)) {
            for (SellOutModel m : modelList) {
                caches.put(m.fiOrderUintCd, m.fdInvQty.intValue());
            }
        }
        PosSession.getInstance().setCachedInts(caches);
    }

    private static void logEvent(String msg) {
        AppLog.writeSimpleLog(msg, "1000");
    }

    /**
     * 添加菜品，处理套餐、品牌菜品
     *
     * @param fragment       fragment引用
     * @param source         选中的菜品
     * @param vipPrice       是否会员价
     * @param memberMemberId 会员ID
     */
    public static void addMenuItem(final BaseActivity2 fragment, MenuItem source, final boolean vipPrice, final String memberMemberId) {
        // Nulls menuBiz on the caller's item before cloning and then gives the clone a new
        // MenuBiz, so the caller's item is left with a null menuBiz.
        source.menuBiz = null;
        final MenuItem menuItem = source.clone();
        menuItem.menuBiz = new MenuBiz();

        if (menuItem.supportPackage()) {
            //打开套餐明细
            logEvent(menuItem.itemID + "-" + menuItem.name + " 是套餐菜，进入套餐明细选择页");
            openPackageSelect(fragment, menuItem, vipPrice, new QrCallback<MenuItem>() {
                @Override
                public void onResult(boolean success, int code, String msg, MenuItem data) {
                    addItemToOrder(data, vipPrice, memberMemberId);
                }
            });
        } else if ((menuItem.config & 2) == 2
                || (menuItem.config & 4) == 4
                || menuItem.supportIngredient()) {
            //有规格、做法、配料打开选择样品选择页面
            logEvent(menuItem.itemID + "-" + menuItem.name + " 是'多规格'或'多做法'或'有配料'的菜，进入选择页");
            openItemSelector(fragment, menuItem, new QrCallback<MenuItem>() {
                @Override
                public void onResult(boolean success, int code, String msg, MenuItem data) {
                    // On failure the message is shown and nothing is added.
                    if (success) {
                        addItemToOrder(data, vipPrice, memberMemberId);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                }
            }, vipPrice);
        } else {
            //直接加菜
            logEvent(menuItem.itemID + "-" + menuItem.name + " 普通菜品，直接加到点单列表");
            addItemToOrder(menuItem, vipPrice, memberMemberId);
        }
    }

    /**
     * 添加到订单
     *
     * @param menuItem       详情
     * @param vipPrice       是否会员价
     * @param memberMemberId 会员ID
     */
    public static void addItemToOrder(MenuItem menuItem, boolean vipPrice, String memberMemberId) {
        //同步促销价
        OrderCache.checkCouponBargainPrice(PosSession.getInstance().bargains, menuItem, memberMemberId);
        // Bargain prices are synced before the dish is handed to the view.
        DriverBus.callDriver("orderDishesView/clickone", menuItem);
    }

    /**
     * 打开套餐明细选择页
     *
     * @param fragment
     * @param menu
     * @param vipPrice
     */
    public static void openPackageSelect(final BaseActivity2 fragment, final MenuItem menu, boolean vipPrice, final QrCallback<MenuItem> qrCallback) {
        // A non-package item opens nothing and the callback is never called.
        if (menu.supportPackage()) {
            OrderFragmentLauncher.showMenuPackageEditor(fragment, menu, qrCallback);
        }
    }

    public static void openItemSelector(BaseActivity2 activity, MenuItem item, QrCallback qrCallback, boolean vipPrice) {
        // Passes noDefault as false on every call.
        chooseItemOptions(activity, item, false, qrCallback, vipPrice);
    }

    /**
     * 加载品牌菜品必选品牌、规格、做法、配料
     *
     * @param fragment
     * @param item
     * @param noDefault
     */
    public static void chooseItemOptions(final BaseActivity2 fragment, final MenuItem item, final boolean noDefault, final QrCallback qrCallback, final boolean voiPrice) {
        if (item != null) {

            // The categories go through ListUtils.cloneList before syncIngredientBuyNum writes the
            // selected quantities into them.
            List<MenuIngredientType> ingredientList = ListUtils.cloneList(MenuIngredientUtils.getIngredients(item));
            if (ingredientList.size() > 0) {
                if (item.menuBiz.selectedModifier != null && item.menuBiz.selectedModifier.size() > 0) {
                    MenuIngredientUtils.syncIngredientBuyNum(ingredientList, item.menuBiz.selectedModifier);
                }
            }
            List<UnitModel> unitModels = new ArrayList<>();
            unitModels.addAll(PosSession.getInstance().unitsByItem.get(item.itemID));
            List<AskDBModel> kwwpModles = new ArrayList<>();
            kwwpModles.addAll(MenuItemHelper.getKwwpModels(item.itemID));
            // The selector opens when there are at least two units, or kwwp models with at least
            // one unit, or any ingredient category; otherwise the callback reports success with
            // the item unchanged.
            if ((!ListUtils.isNullOrEmpty(unitModels) && unitModels.size() >= 2)
                    || (!ListUtils.isNullOrEmpty(kwwpModles) && unitModels.size() >= 1)
                    || (!ListUtils.isNullOrEmpty(ingredientList) && ingredientList.size() >= 1)) {
                // 有单位需要加入选择弹窗
                if (noDefault) {
                    if (unitModels == null) {
                        unitModels = new ArrayList<>();
                    }
                    unitModels.clear();
                    if (item.currentUnit != null) {
                        unitModels.add(item.currentUnit);
                    }
                    if (!ListUtils.isNullOrEmpty(kwwpModles)) {
                        kwwpModles.clear();
                    }
                }
                UnitAskIngredientLauncher.showUnitAskIngredient(fragment, item, noDefault, ingredientList, unitModels, kwwpModles, qrCallback, voiPrice);
            } else {
                qrCallback.onResult(true, 0, "", item);
            }
        }
    }


    /**
     * 判断点单间 沽清
     *
     * @param menuItem
     * @return
     */
    public static boolean isStockExceeded(ArrayMap<Integer, BigDecimal> weightItemTotal, MenuItem menuItem) {
        // For a non-weighed dish, buyNum is overwritten with the unit's initial count (or 1), so
        // one default step is checked.
        boolean exceeded = false;

        //缺省处理
        if (!menuItem.supportWeight()) {
            if (menuItem.currentUnit.fiInitCount > 0) {
                menuItem.menuBiz.buyNum = new BigDecimal(menuItem.currentUnit.fiInitCount);
            } else {
                menuItem.menuBiz.buyNum = BigDecimal.ONE;
            }
        }

        // The dish's own unit is checked first, then its modifiers or its package components; the
        // first shortage returns true after a single toast.
        if (isUnitStockShort(weightItemTotal, menuItem.currentUnit.fiOrderUintCd, menuItem.menuBiz.buyNum.subtract(menuItem.menuBiz.voidNum), menuItem.name)) {
            return true;
        }

        if (menuItem.supportIngredient()) {
            for (MenuItem item : menuItem.menuBiz.selectedModifier) {
                BigDecimal orderNum = item.menuBiz.buyNum;
                if (!menuItem.supportWeight()) {
                    // Example: a modifier of 2 on a dish of quantity 3 checks 6 against that
                    // modifier's unit.
                    orderNum = orderNum.multiply(menuItem.menuBiz.buyNum);
                }
                if (isUnitStockShort(weightItemTotal, item.currentUnit.fiOrderUintCd, orderNum, item.name)) {
                    return true;
                }
            }
        } else if (menuItem.supportPackage()) {
            for (MenuItem item : menuItem.menuBiz.selectedPackageItems) {
                // Each component checks its quantity times the package quantity, e.g. 2 × 3 = 6.
                BigDecimal originItemAllBuyNum = item.menuBiz.buyNum.multiply(menuItem.menuBiz.buyNum);
                if (isUnitStockShort(weightItemTotal, item.currentUnit.fiOrderUintCd, originItemAllBuyNum, item.name)) {
                    return true;
                }
            }
        }
        // exceeded stays false, so reaching here means no unit was short.
        return exceeded;
    }

    /**
     * weightItemTotal is a per-unit tally, and a missing entry counts as zero. A negative stock
     * skips the check. Example: tally 4, buy 2, stock 5 gives 6 > 5, so the unit is short.
     */
    public static boolean isUnitStockShort(ArrayMap<Integer, BigDecimal> weightItemTotal, int orderUnitCode, BigDecimal buyNum, String name) {
        BigDecimal unitOrderNum = weightItemTotal.get(orderUnitCode);
        if (unitOrderNum == null) {
            unitOrderNum = BigDecimal.ZERO;
        }
        int stock = PosSession.getInstance().getCachedInt(orderUnitCode);
        if (stock > -1) {
            if (unitOrderNum.add(buyNum).compareTo(new BigDecimal(stock)) > 0) {
                //沽清,提示
                ToastUtils.showToast(name + "剩余[" + stock + "份]沽清不足,请与顾客重新确认菜品");
                return true;
            }
        }
        return false;
    }

    /**
     * Edits a line already in the tally: itemOrginQty is the line's old quantity, removed before
     * the new one is added. Components scale old and new quantities by the dish's old and new
     * quantities, except the modifiers of weighed dishes.
     */
    public static boolean isStockShortWithQty(ArrayMap<Integer, BigDecimal> weightItemTotal, MenuItem menuItem, BigDecimal itemOrginQty) {
        if (isUnitStockShortWith(weightItemTotal, menuItem.currentUnit.fiOrderUintCd, menuItem.menuBiz.buyNum, menuItem.name, itemOrginQty)) {
            return true;
        }
        if (menuItem.supportIngredient()) {
            for (MenuItem item : menuItem.menuBiz.selectedModifier) {
                BigDecimal orderNum = item.menuBiz.buyNum;
                BigDecimal orginQty = item.menuBiz.buyNum;
                if (!menuItem.supportWeight()) {
                    orginQty = orginQty.multiply(itemOrginQty);
                    orderNum = orderNum.multiply(menuItem.menuBiz.buyNum);
                }
                if (isUnitStockShortWith(weightItemTotal, item.currentUnit.fiOrderUintCd, orderNum, item.name, orginQty)) {
                    return true;
                }
            }
        } else if (menuItem.supportPackage()) {
            for (MenuItem item : menuItem.menuBiz.selectedPackageItems) {
                BigDecimal orginQty = item.menuBiz.buyNum.multiply(itemOrginQty);
                BigDecimal originItemAllBuyNum = item.menuBiz.buyNum.multiply(menuItem.menuBiz.buyNum);
                if (isUnitStockShortWith(weightItemTotal, item.currentUnit.fiOrderUintCd, originItemAllBuyNum, item.name, orginQty)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUnitStockShortWith(ArrayMap<Integer, BigDecimal> weightItemTotal, int orderUnitCode, BigDecimal nowBuyNum, String name, BigDecimal itemOrginQty) {
        int stock = PosSession.getInstance().getCachedInt(orderUnitCode);
        // Only -1 skips the check here, while isUnitStockShort skips any negative value.
        if (stock == -1) {
            return false;
        }
        BigDecimal unitOrderNum = weightItemTotal.get(orderUnitCode);
        if (unitOrderNum == null) {
            unitOrderNum = BigDecimal.ZERO;
        }

        // Example: tally 5 including the old 2, new quantity 3, stock 5 gives 5 − 2 + 3 = 6 > 5,
        // so the unit is short.
        if (unitOrderNum.subtract(itemOrginQty).add(nowBuyNum).compareTo(new BigDecimal(stock)) > 0) {
            //沽清,提示
            ToastUtils.showToast(TextUtils.concat(name, "剩余[" + stock + "份]沽清不足,请与顾客重新确认菜品").toString());
            return true;
        }
        return false;
    }

    /**
     * 判断菜品是否可合并
     *
     * @return true 可合并； false 不可合并
     */
    public static boolean canMergeItems(MenuItem lastItem, MenuItem nowItem) {
        // The do/while(false) lets each failed rule break out with false; reaching the end means
        // the lines can merge.
        boolean _flag = false;
        do {
            if (lastItem == null) {
                break;
            }
            // Both lines need the same orderSeqID, neither may be in make state 2, and only
            // lastItem is tested for weighing, package and ingredient support.
            if (lastItem.menuBiz.orderSeqID != nowItem.menuBiz.orderSeqID) {
                break;
            }
            // 菜品一致性
            if (lastItem.menuBiz.fiItemMakeState == 2) {
                break;
            }
            if (nowItem.menuBiz.fiItemMakeState == 2) {
                break;
            }
            if (lastItem.supportWeight()) {//称重
                break;
            }
            if (lastItem.supportPackage()) {//套餐
                break;
            }
            if (lastItem.supportIngredient()) {//配料
                break;
            }
            if (nowItem.currentUnit.fiOrderUintCd != lastItem.currentUnit.fiOrderUintCd) {//单位
                break;
            }

            if (lastItem.menuBiz.selectMulProcedure.size() > 0) {
                break;
            }
            if (nowItem.menuBiz.selectMulProcedure.size() > 0) {
                break;
            }
            // buildNotesString runs on both lines before their note fields are tested; any note
            // blocks merging.
            lastItem.menuBiz.buildNotesString();
            nowItem.menuBiz.buildNotesString();
            if (!TextUtils.isEmpty(lastItem.menuBiz.note)) {
                break;
            }
            if (!TextUtils.isEmpty(nowItem.menuBiz.note)) {
                break;
            }
            _flag = true;
        } while (false);
        return _flag;
    }

    /**
     * 查找可合并项
     */
    public static MenuItem findMergeableItem(List<MenuItem> menuItems, MenuItem lastMenuItem) {
        // Returns null when merging is disabled or the list is empty; otherwise returns the first
        // mergeable line in list order, skipping the first position holding lastMenuItem.
        if (!SystemConfig.isMergeItemsEnabled()) {
            return null;
        }
        if (menuItems == null || menuItems.size() <= 0) {
            return null;
        }

        int last_index = menuItems.indexOf(lastMenuItem);
        for (int i = 0; i < menuItems.size(); i++) {
            if (i != last_index && canMergeItems(menuItems.get(i), lastMenuItem)) {
                return menuItems.get(i);
            }
        }
        return null;
    }

    /**
     * 合并相同项
     *
     * @param orderDishes
     */
    public static boolean mergeSameItems(DishOrderSession orderDishes) {
        if (!SystemConfig.isMergeItemsEnabled()) {
            return false;
        }
        MenuItem oldMenu;
        MenuItem curMenu;

        boolean mergeFlag = false;
        // Each line i is compared with later lines. On a match the later line absorbs i's quantity
        // and is repriced, and line i is removed; i-- then revisits the shifted index. Example:
        // [A×1, B, A×2] becomes [B, A×3].
        for (int i = 0; i < orderDishes.tempOrder.tempSelectedMenuList.size() - 1; i++) {
            for (int j = 1; j < orderDishes.tempOrder.tempSelectedMenuList.size() && i + j < orderDishes.tempOrder.tempSelectedMenuList.size(); j++) {
                curMenu = orderDishes.tempOrder.tempSelectedMenuList.get(i + j);
                oldMenu = orderDishes.tempOrder.tempSelectedMenuList.get(i);
                if (!canMergeItems(curMenu, oldMenu)) {
                    continue;
                }

                // 可合并
                curMenu.menuBiz.buyNum = curMenu.menuBiz.buyNum.add(oldMenu.menuBiz.buyNum);
                // 计算菜价
                curMenu.calcTotal(orderDishes.tempOrder.isMember);
                orderDishes.tempOrder.tempSelectedMenuList.remove(oldMenu);
                i--;
                mergeFlag = true;
                break;
            }
        }
        return mergeFlag;
    }


    public static boolean isUnknownBillSource(String billSourceId) {
        // Returns true when no session bill source has the given ID; TextUtils.equals treats two
        // nulls as equal.
        for (BillSourceDBModel billSourceDBModel : PosSession.getInstance().billSources) {
            if (TextUtils.equals(billSourceDBModel.fsBillSourceId, billSourceId)) {
                return false;
            }
        }
        return true;
    }
}
