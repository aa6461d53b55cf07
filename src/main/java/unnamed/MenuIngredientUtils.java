/*
 * Provides helpers for a dish's ingredient options. getIngredients resolves a dish's ingredient
 * categories through two session lookups, and collectIngredientItems flattens those categories
 * into one list. syncIngredientBuyNum copies already-selected quantities onto the category items.
 * splitMatchedItems nets lines to remove against lines to add by item ID and returns two lists; it
 * changes both input lists and the quantities held by their items.
 */
package unnamed;

import android.util.SparseArray;

import com.raldelor.android.pos.base.PosSession;
import com.raldelor.android.pos.db.business.menu.bean.MenuBiz;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class MenuIngredientUtils {
    public static List<MenuIngredientType> getIngredients(MenuItem menuItem) {
        List<MenuIngredientType> ingredientTypes = new ArrayList<>();
        if (menuItem != null) {
            // The dish ID is turned into a string key for categoryGroups, which yields category
            // keys; keys missing from ingredientTypes are skipped, and a null dish or absent group
            // gives an empty list.
            List<String> itemIdString = PosSession.getInstance().categoryGroups.get(menuItem.itemID + "");
            if (!ListUtils.isNullOrEmpty(itemIdString)) {
                for (String s : itemIdString) {
                    MenuIngredientType menuIngredientType = PosSession.getInstance().ingredientTypes.get(s);
                    if (menuIngredientType != null) {
                        ingredientTypes.add(menuIngredientType);
                    }
                }
            }

        }
        return ingredientTypes;
    }

    /**
     * @param menuIngredientTypes 配料分类列表
     * @return 所有配料列表
     */
    public static List<MenuItem> collectIngredientItems(List<MenuIngredientType> menuIngredientTypes) {
        List<MenuItem> menuItems = new ArrayList<>();
        if (!ListUtils.isNullOrEmpty(menuIngredientTypes)) {
            for (MenuIngredientType menuIngredientType : menuIngredientTypes) {
                // Categories are appended in order; an item that appears in several categories
                // appears several times.
                menuItems.addAll(menuIngredientType.ingredientList);
            }
        }
        return menuItems;
    }

    /**
     * @param menuIngredientTypes 配料分类列表
     * @param selected            已选配料
     */
    public static void syncIngredientBuyNum(List<MenuIngredientType> menuIngredientTypes, List<MenuItem> selected) {
        // Both lists must be non-null. An item lacking a menuBiz gets a new one so the quantity
        // assignment below has a target.
        for (MenuIngredientType menuIngredientType : menuIngredientTypes) {
            for (int i = 0; i < menuIngredientType.ingredientList.size(); i++) {
                MenuItem ingredientItem = menuIngredientType.ingredientList.get(i);
                if (ingredientItem.menuBiz == null) {
                    ingredientItem.menuBiz = new MenuBiz();
                }
                // If several selected entries share an ID, the last one wins; category items with
                // no selected match keep their previous buyNum.
                for (MenuItem item : selected) {
                    if (item.itemID == ingredientItem.itemID) {
                        //已选配料数量=点单时的数量-退单的数量(可能为负)
                        ingredientItem.menuBiz.buyNum = item.menuBiz.buyNum.subtract(item.menuBiz.voidNum);
                    }
                }
            }
        }
    }

    /**
     * 剔除并拆分已有商品
     *
     * @param deleteOrderItems 需要删除的订单商品列表
     * @param addItems         需要新增的菜品列表
     *                         注意：该方法会改变原addItems列表，请备份该列表
     */
    public static SparseArray<List<MenuItem>> splitMatchedItems(List<MenuItem> deleteOrderItems, List<MenuItem> addItems) {
        // Key 0 holds the lines to add and key 1 the lines to delete.
        SparseArray<List<MenuItem>> matchItems = new SparseArray<>();
        List<MenuItem> deleteItems = new ArrayList<>();
        List<MenuItem> newAddItems = new ArrayList<>();
        for (int i = 0; i < deleteOrderItems.size(); i++) {
            MenuItem delOrderItem = deleteOrderItems.get(i);
            // Null lines and lines with buyNum ≤ voidNum are dropped from deleteOrderItems and do
            // not reach the delete result.
            if (delOrderItem != null && delOrderItem.menuBiz.buyNum.compareTo(delOrderItem.menuBiz.voidNum) > 0) {

                //有效数量=点单数-退单数
                delOrderItem.menuBiz.buyNum = delOrderItem.menuBiz.buyNum.subtract(delOrderItem.menuBiz.voidNum);

                for (int j = 0; j < addItems.size(); j++) {
                    MenuItem tempItem = addItems.get(j);
                    if (delOrderItem.itemID == tempItem.itemID) {
                        // Example: delete net 5 against add 3 makes the add item's buyNum 2 and
                        // files it as a delete; delete 2 against add 5 makes it 3 and files it as
                        // an add; equal quantities file neither.
                        if (delOrderItem.menuBiz.buyNum.compareTo(tempItem.menuBiz.buyNum) > 0) {
                            //删除数多于新增数，差额记为删除
                            tempItem.menuBiz.buyNum = delOrderItem.menuBiz.buyNum.subtract(tempItem.menuBiz.buyNum);
                            deleteItems.add(tempItem);
                        } else if (delOrderItem.menuBiz.buyNum.compareTo(tempItem.menuBiz.buyNum) < 0) {
                            tempItem.menuBiz.buyNum = tempItem.menuBiz.buyNum.subtract(delOrderItem.menuBiz.buyNum);
                            newAddItems.add(tempItem);
                        }
                        // Both matched items leave their lists, and i-- and j-- keep the indices
                        // aligned after removal; break pairs each delete line with at most the
                        // first add line of the same ID.
                        addItems.remove(j);
                        deleteOrderItems.remove(i);
                        i--;
                        j--;
                        break;
                    }
                }

            } else {
                deleteOrderItems.remove(i);
                i--;
            }

        }
        // Unmatched delete lines go out at net quantity, and unmatched add lines go out unchanged.
        deleteItems.addAll(deleteOrderItems);
        newAddItems.addAll(addItems);
        matchItems.put(0, newAddItems);
        matchItems.put(1, deleteItems);
        return matchItems;
    }


}
