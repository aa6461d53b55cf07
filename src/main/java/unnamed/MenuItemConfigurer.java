/*
 * Builds a menu item's config bitmask from its database row and call-site counts, and totals
 * voided quantities. applyConfigFlags only ORs bits in and never clears them, so bits already set
 * on model.config survive.
 */
package unnamed;

import com.raldelor.android.pos.db.business.MenuitemDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;
import com.raldelor.android.pos.db.business.order.OrderCache;

import java.math.BigDecimal;

/**
 * 菜品配置工具
 */
public class MenuItemConfigurer {
    /**
     * 应用菜品配置标志
     */
    public static boolean applyConfigFlags(MenuItem model, MenuitemDBModel itemDBModel,
                                           int activityOrNot, int addNum, int refOrderSplitNum) {
        // Items of kind 4 skip the seven bits in this block and receive only the flags that follow
        // it.
        if (itemDBModel.fiItemKind != 4) {

            if (itemDBModel.fiIsEditQty == 1) {
                model.config = model.config | 0x20;
            }

            if (itemDBModel.fiIsEditPrice == 1) {
                model.config = model.config | 0x200;
            }

            if (itemDBModel.fiIsSpecialty == 1) {
                model.config = model.config | 0x40;
            }

            if (itemDBModel.fiIsNew == 1) {
                model.config = model.config | 0x80;
            }

            if (activityOrNot > 0) {
                model.config = model.config | 4;
            }

            if (itemDBModel.fiIsCuisine == 1) {
                model.config = model.config | 1;
            }

            if (addNum > 1) {
                model.config = model.config | 2;
            }
        }

        // Example: a kind-2 row with fiIsEditQty=1 and fiIsDiscount=1, on zero config, ends with
        // 0x20|0x10|0x100 = 0x130.
        if (itemDBModel.fiIsDiscount == 1) {
            model.config = model.config | 0x10;
        }

        if (itemDBModel.fiIsGift == 1) {
            model.config = model.config | 8;
        }

        if (itemDBModel.fiItemKind == 2) {
            model.config = model.config | 0x100;
        }

        if (refOrderSplitNum > 0) {
            model.config = model.config | 0x400;
        }

        if (itemDBModel.fiSplitStatus == 1) {
            model.config = model.config | 0x800;
        }

        if (itemDBModel.fiIsServiceFee == 1) {
            model.config = model.config | 0x2000;
        }

        if (itemDBModel.fiIsTakeAway == 1) {
            model.config = model.config | 0x4000;
        }

        if (itemDBModel.fiIsPrn == 1) {
            model.config = model.config | 0x8000;
        }

        if (itemDBModel.fimultipractice == 1) {
            model.config = model.config | 0x10000;
        }

        // Always returns true, whatever was set.
        return true;
    }

    /**
     * 计算已退菜的总数量
     */
    public static BigDecimal totalVoidNum(OrderCache orderCache) {
        BigDecimal decimal = BigDecimal.ZERO;
        if (orderCache != null) {
            for (MenuItem item : orderCache.originMenuList) {
                if (item.menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0 && !item.hasAllVoid()) {
                    decimal = decimal.add(item.menuBiz.voidNum);
                }
            }
        }
        return decimal;
    }
}
