/*
 * Holds the state of one ordering screen. That state is the dishes being picked now (tempOrder),
 * an optional already-opened order (orderCache), and per-item and per-unit quantity tallies built
 * from both. addDish, removeDish, incrementDish and resetOrder each change tempOrder and then call
 * rebuildCounts, so the tallies are rebuilt from scratch rather than adjusted. Getters fall back
 * to tempOrder or to empty values when orderCache is null. tableInfo must be re-pointed whenever
 * tempOrder is replaced; resetOrder and refreshTable do this.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import com.raldelor.android.pos.base.BaseConfig;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.db.business.order.TempOrderDishesCache;

import java.math.BigDecimal;

public class DishOrderSession extends BaseConfig {
    // 当前点单
    public TempOrderDishesCache tempOrder = new TempOrderDishesCache();
    // 已开台订单缓存
    public OrderCache orderCache = null;

    public boolean memberFlag = false;
    // 台位信息（人数、桌号），即当前点单；refreshTable 后与 tempOrder 同一对象
    public TempOrderDishesCache tableInfo = tempOrder;
    // 下单模式：不许离开点菜页（换桌、拼台、改人数）
    public boolean orderMode = false;
    // 菜品数量统计
    public ArrayMap<Integer, BigDecimal> itemCounts = new ArrayMap<>();
    // 单位数量统计
    public ArrayMap<Integer, BigDecimal> unitCounts = new ArrayMap<>();

    /**
     * 重建 counts
     * 注意：该方法会进行大量遍历，注意性能
     */
    public void rebuildCounts() {
        // Both maps are cleared first because the add methods accumulate onto existing entries;
        // without this every rebuild would add the totals again.
        itemCounts.clear();
        unitCounts.clear();
        if (!ListUtils.isNullOrEmpty(tempOrder.tempSelectedMenuList)) {
            for (MenuItem item : tempOrder.tempSelectedMenuList) {
                // The item tally takes the net quantity (bought minus voided), and addItemCount
                // turns a weighed dish into a single portion.
                addItemCount(item.itemID, item.supportWeight(), item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                // The unit tally for current picks takes buyNum without subtracting voids.
                addUnitCount(item.currentUnit.fiOrderUintCd, item.menuBiz.buyNum);

                if (item.supportPackage()) {
                    for (MenuItem rawItem : item.menuBiz.selectedPackageItems) {
                        // Package components scale by the package quantity: 2 packages, each with
                        // 3 of a component, add 6 to that component's item and unit tallies.
                        BigDecimal orderNum = rawItem.menuBiz.buyNum.multiply(item.menuBiz.buyNum);
                        addItemCount(rawItem.itemID, false, orderNum);
                        addUnitCount(rawItem.currentUnit.fiOrderUintCd, orderNum);
                    }
                } else if (item.supportIngredient()) {
                    for (MenuItem modifier : item.menuBiz.selectedModifier) {
                        BigDecimal orderNum = item.menuBiz.buyNum;
                        // For a weighed dish each modifier counts the dish's own buyNum; otherwise
                        // modifier quantity times dish quantity, e.g. 2 toppings on 3 dishes gives
                        // 6.
                        if (!item.supportWeight()) {
                            orderNum = modifier.menuBiz.buyNum.multiply(item.menuBiz.buyNum);
                        }
                        addItemCount(modifier.itemID, false, orderNum);
                        addUnitCount(modifier.currentUnit.fiOrderUintCd, orderNum);
                    }
                }
            }
        }

        // Lines of the opened order add only to itemCounts, not unitCounts, and use net quantities
        // (buyNum minus voidNum) for their components too.
        if (orderCache != null && !ListUtils.isNullOrEmpty(orderCache.originMenuList)) {
            // 已点单项
            for (MenuItem item : orderCache.originMenuList) {
                addItemCount(item.itemID, item.supportWeight(), item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));

                if (item.supportPackage()) {
                    for (MenuItem rawItem : item.menuBiz.selectedPackageItems) {
                        // Example: a package with buyNum 3 and voidNum 1, holding 2 of a
                        // component, adds 2 × 2 = 4 for that component.
                        BigDecimal orderNum = rawItem.menuBiz.buyNum.multiply(item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                        addItemCount(rawItem.itemID, false, orderNum);
                    }
                } else if (item.supportIngredient()) {
                    for (MenuItem modifier : item.menuBiz.selectedModifier) {
                        //称重商品基本单位不乘以配料数量
                        BigDecimal orderNum = item.menuBiz.buyNum.subtract(item.menuBiz.voidNum);
                        if (!item.supportWeight()) {
                            orderNum = modifier.menuBiz.buyNum.multiply(item.menuBiz.buyNum.subtract(item.menuBiz.voidNum));
                        }
                        addItemCount(modifier.itemID, false, orderNum);
                    }
                }
            }
        }
    }

    /**
     * 增加菜品统计
     */
    public void addItemCount(int itemId, boolean isWeightItem, BigDecimal buyNum) {
        // An item not yet in the map starts from zero.
        BigDecimal itemBuyNum = itemCounts.get(itemId);
        if (itemBuyNum == null) {
            itemBuyNum = BigDecimal.ZERO;
        }
        // A weighed dish adds exactly one per call when its quantity is positive, whatever the
        // weight; zero or negative adds nothing.
        if (isWeightItem) {
            //称重商品只计一份
            if (buyNum.compareTo(BigDecimal.ZERO) > 0) {
                itemCounts.put(itemId, itemBuyNum.add(BigDecimal.ONE));
            }
        } else {
            // Other items add buyNum as given, so a negative net quantity lowers the tally.
            itemCounts.put(itemId, itemBuyNum.add(buyNum));
        }
    }

    /**
     * 增加单位统计
     */
    public void addUnitCount(int unitCode, BigDecimal buyNum) {
        // The first entry for a unit stores buyNum itself; later entries are summed onto it.
        if (unitCounts.containsKey(unitCode)) {
            unitCounts.put(unitCode, unitCounts.get(unitCode).add(buyNum));
        } else {
            unitCounts.put(unitCode, buyNum);
        }
    }

    /**
     * 重置订单
     */
    public void resetOrder() {
        // Drops the current dishes and rebuilds the counts.
        tempOrder = new TempOrderDishesCache();
        // tableInfo is re-pointed because it would otherwise still reference the discarded order
        // object.
        tableInfo = tempOrder;
        rebuildCounts();
    }

    /**
     * 删除数据
     */
    public void removeDish(MenuItem item) {
        // Removes the first matching element from the list, then retallies.
        tempOrder.tempSelectedMenuList.remove(item);
        rebuildCounts();
    }

    /**
     * 添加 MenuItem
     */
    public void addDish(MenuItem item) {
        // New dishes go to the front of the list.
        tempOrder.tempSelectedMenuList.add(0, item);
        rebuildCounts();
    }

    public void incrementDish(MenuItem currentCheckedDish, MenuItem currentUnitDish) {
        // The step is the unit's initial count when positive, else 1; e.g. fiInitCount 2 on buyNum
        // 3 gives 5, which is then repriced with the member flag from isMember before retallying.
        BigDecimal orderNum = currentUnitDish.currentUnit.fiInitCount > 0 ? new BigDecimal(currentUnitDish.currentUnit.fiInitCount) : BigDecimal.ONE;
        currentCheckedDish.updateBuyNum(currentCheckedDish.menuBiz.buyNum.add(orderNum));
        currentCheckedDish.calcTotal(isMember());
        rebuildCounts();
    }

    /**
     * 取是否会员信息
     */
    public boolean isMember() {
        return orderCache != null && orderCache.isMember;
    }

    /**
     * 取订单ID (已点单)
     */
    public String getOrderId() {
        // An empty string stands for "no opened order".
        return orderCache == null ? "" : orderCache.orderID;
    }

    /**
     * 取当前点单的桌台ID
     */
    public String getTempTableId() {
        return tempOrder.fsmtableid;
    }

    /**
     * 取桌台ID，无已开台订单时取当前点单的桌台ID
     */
    public String getTableId() {
        // The opened order's table wins over the current pick's table.
        return orderCache == null ? tempOrder.fsmtableid : orderCache.fsmtableid;
    }

    /**
     * 已开台订单上是否绑了会员
     */
    public boolean isMemberBound() {
        return orderCache != null && orderCache.memberInfoS != null;
    }

    /**
     * 订单换桌后，当前点单随订单的区域与桌台走
     */
    public void refreshTable() {
        // Area, table ID and table name follow the opened order; with no opened order only
        // tableInfo is re-pointed.
        if (orderCache != null) {
            tempOrder.fsmareaid = orderCache.fsmareaid;
            tempOrder.fsmtableid = orderCache.fsmtableid;
            tempOrder.fsmtablename = orderCache.fsmtablename;
        }
        tableInfo = tempOrder;
    }
}
