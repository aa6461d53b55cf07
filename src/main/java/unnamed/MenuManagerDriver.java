/*
 * Declares the remote calls for menu management: menu classes, the items under them, and set-meal
 * packages with their side entries. Each method pairs a route URI under menuManager with a
 * response class, and each argument is tagged with the key it is passed under, which often differs
 * from the Java parameter name. Only listMenuCls returns a String; every other method is void.
 * Prices, member prices and stock counts go as Strings, and item codes as ints. updateMenuItem
 * takes the same fields and six flags as addMenuItem, plus fiItemCd and fiOrderUintCd.
 */
package unnamed;

import com.raldelor.android.air.connect.business.menu.AllMenuClsAndMenuItemResponse;
import com.raldelor.android.air.connect.business.menu.MenuClsAddResponse;
import com.raldelor.android.air.connect.business.menu.MenuClsPrintersResponse;
import com.raldelor.android.air.connect.business.menu.MenuClsToTopResponse;
import com.raldelor.android.air.connect.business.menu.MenuItemAddResponse;
import com.raldelor.android.air.connect.business.menu.MenuItemsResponse;
import com.raldelor.android.air.connect.business.menu.MenuPackageItemsResponse;
import com.raldelor.android.air.connect.business.menu.MenuPackageSetSideResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.air.db.business.menu.MenuPackageSetSideBean;
import com.raldelor.android.pos.connect.framework.SocketParam;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.connect.framework.SocketRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu class id goes as fsMenuClsId in listMenuItemsByCls, moveMenuClsToTop,
 * getMenuClsPrinters, deleteMenuCls and addMenuItem, but as menuClsId in updateMenuItem.
 * batchDeleteMenuItems sends its ids as deleteMenuIds, and updatePackageMenu sends its side list
 * as beans. Every update and delete, plus moveMenuItemToTop and addPackageMenu, names the plain
 * SocketResponse. The reads, addMenuCls, addMenuItem and moveMenuClsToTop name their own response
 * types.
 */
public interface MenuManagerDriver {

    //获取所有栏位
    @SocketRoute(uri = "menuManager/loadMenuClsList", response = AllMenuClsAndMenuItemResponse.class)
    String listMenuCls(@SocketParam(key = "isLoadAllMenuItem") boolean isLoadAllMenuItem);

    //加载某栏位下的商品
    @SocketRoute(uri = "menuManager/loadMenuItemByClsId", response = MenuItemsResponse.class)
    void listMenuItemsByCls(@SocketParam(key = "fsMenuClsId") String menuClsId);

    //加载某商品下的套餐
    @SocketRoute(uri = "menuManager/loadMenuPackageSetSidesByMenuId", response = MenuPackageSetSideResponse.class)
    void getMenuPackageSetSides(@SocketParam(key = "fiItemCd") int fiItemCd);

    //////////////////////栏位添加//////////////////
    //新建栏位
    @SocketRoute(uri = "menuManager/loadMenuClsAdd", response = MenuClsAddResponse.class)
    void addMenuCls(@SocketParam(key = "fsMenuClsName") String menuClsName, @SocketParam(key = "printerNames") ArrayList<String> printerNames);

    //////////////////////栏位修改//////////////////
    //修改栏位
    @SocketRoute(uri = "menuManager/loadMenuClsUpdate", response = SocketResponse.class)
    void updateMenuCls(@SocketParam(key = "menuClsBean") MenuClsBean menuClsBean);

    //////////////////商品列表按钮/////////////////
    //菜品置顶
    @SocketRoute(uri = "menuManager/loadMenuItemToTop", response = SocketResponse.class)
    void moveMenuItemToTop(@SocketParam(key = "fiItemCd") int fiItemCd);

    /**
     * The menu-class counterpart of moveMenuItemToTop: it takes a String class id rather than an
     * int item code, and names MenuClsToTopResponse instead of the plain SocketResponse.
     */
    @SocketRoute(uri = "menuManager/loadMenuClsToTop", response = MenuClsToTopResponse.class)
    void moveMenuClsToTop(@SocketParam(key = "fsMenuClsId") String fsMenuClsId);
    //在套餐中删除某个栏位下的餐品
    @SocketRoute(uri = "menuManager/loadDeleteMenuItemSetSide", response = SocketResponse.class)
    void deleteMenuItemSetSide(@SocketParam(key = "fiSetFoodCd") int fiSetFoodCd);

    //获取某栏位的打印机列表
    @SocketRoute(uri = "menuManager/loadMenuClsPrinters", response = MenuClsPrintersResponse.class)
    void getMenuClsPrinters(@SocketParam(key = "fsMenuClsId") String menuClsId);

    //获取所有的套餐
    @SocketRoute(uri = "menuManager/loadMenuPackageItems", response = MenuPackageItemsResponse.class)
    void listPackageMenuItems(@SocketParam(key = "isLoadFirstDetailInfo") boolean isLoadFirstDetailInfo);

    //删除套餐
    @SocketRoute(uri = "menuManager/loadDeletePackageMenuItem", response = SocketResponse.class)
    void deletePackageMenuItem(@SocketParam(key = "fiItemCd") int fiItemCd);

    //删除栏位
    @SocketRoute(uri = "menuManager/loadMenuClsDelete", response = SocketResponse.class)
    void deleteMenuCls(@SocketParam(key = "fsMenuClsId") String menuClsId);

    ///////////////商品列表批量操作////////////
    //批量删除菜品
    @SocketRoute(uri = "menuManager/loadBatchDeleteMenuItems", response = SocketResponse.class)
    void batchDeleteMenuItems(@SocketParam(key = "deleteMenuIds") ArrayList<String> menuItemIds);

    ///////////////修改套餐信息///////////
    //修改一个套餐
    @SocketRoute(uri = "menuManager/loadUpdatePackageMenu", response = SocketResponse.class)
    void updatePackageMenu(@SocketParam(key = "fiItemCd") int fiItemCd,
                           @SocketParam(key = "name") String name,
                           @SocketParam(key = "price") String price,
                           @SocketParam(key = "beans") List<MenuPackageSetSideBean> sideBeans);

    //////////////////////套餐添加/////////////////
    //添加套餐
    @SocketRoute(uri = "menuManager/loadAddMenuPackage", response = SocketResponse.class)
    void addPackageMenu(@SocketParam(key = "name") String name, @SocketParam(key = "price") String price);

    //////////////////修改【普通】餐品/////////////////
    //修改菜品详情
    @SocketRoute(uri = "menuManager/loadUpdateMenuInfo", response = SocketResponse.class)
    void updateMenuItem(@SocketParam(key = "fiItemCd") int fiItemCd,
                        @SocketParam(key = "menuClsId") String menuClsId,
                        @SocketParam(key = "fiOrderUintCd") int fiOrderUintCd,
                        @SocketParam(key = "name") String name,
                        @SocketParam(key = "unitName") String unitName,
                        @SocketParam(key = "price") String price,
                        @SocketParam(key = "memberPrice") String memberPrice,
                        @SocketParam(key = "repertoryNumber") String repertoryNumber,
                        @SocketParam(key = "isCanDiscount") boolean isCanDiscount,
                        @SocketParam(key = "isCanGift") boolean isCanGift,
                        @SocketParam(key = "isCanTimePrice") boolean isCanTimePrice,
                        @SocketParam(key = "isCanWeight") boolean isCanWeight,
                        @SocketParam(key = "isCanOutTake") boolean isCanOutTake,
                        @SocketParam(key = "isCanPrinter") boolean isCanPrinter);

    //////////////////添加【普通】餐品/////////////////
    //添加一个餐品
    @SocketRoute(uri = "menuManager/loadAddMenuInfo", response = MenuItemAddResponse.class)
    void addMenuItem(@SocketParam(key = "fsMenuClsId") String menuClsId,
                               @SocketParam(key = "name") String name,
                               @SocketParam(key = "unitName") String unitName,
                               @SocketParam(key = "price") String price,
                               @SocketParam(key = "memberPrice") String memberPrice,
                               @SocketParam(key = "repertoryNumber") String repertoryNumber,
                               @SocketParam(key = "isCanDiscount") boolean isCanDiscount,
                               @SocketParam(key = "isCanGift") boolean isCanGift,
                               @SocketParam(key = "isCanTimePrice") boolean isCanTimePrice,
                               @SocketParam(key = "isCanWeight") boolean isCanWeight,
                               @SocketParam(key = "isCanOutTake") boolean isCanOutTake,
                               @SocketParam(key = "isCanPrinter") boolean isCanPrinter);


}
