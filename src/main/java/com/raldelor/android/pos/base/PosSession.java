/*
 * Keeps one process-wide PosSession holding shop, host, menu, user and order state in public
 * fields. initConfig reads the brand code, server address and shop id from PreferenceStore. init
 * then loads the shop row, host type, shop settings, package groups, bill sources, ingredient
 * data, units, menu validity, pay limits and menu types for that shop. After that it starts the
 * printer connector and dispatcher, preloads the shop logo and requests sell-out data. Three
 * read-through caches sit over PreferenceStore (ints and strings by integer key) and over
 * ParamConfigStore (strings by string key).
 */
package com.raldelor.android.pos.base;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.raldelor.android.base.image.ImageKeyUtil;
import com.raldelor.android.posmodel.print.PrintConnector;
import com.raldelor.android.pos.connect.business.order.GetSellOutResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.BillSourceDBModel;
import com.raldelor.android.pos.db.business.HostDBModel;
import com.raldelor.android.pos.db.business.MenuEffectiveInfo;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.menu.bean.MenuExtra;
import com.raldelor.android.pos.db.business.menu.bean.MenuIngredientType;
import com.raldelor.android.pos.db.business.menu.bean.MenuPackageGroup;
import com.raldelor.android.pos.db.business.menu.bean.MenuTypeBean;
import com.raldelor.android.pos.db.business.menu.bean.UnitModel;
import com.raldelor.android.pos.db.business.order.discount.CouponBargainModel;
import com.raldelor.android.sqlite.base.DBModel;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AppContext;
import unnamed.ApiProxyFactory;
import unnamed.BillSourceLoader;
import unnamed.FailureCallback;
import unnamed.HostBinder;
import unnamed.ListUtils;
import unnamed.MenuDataLoader;
import unnamed.MenuIngredientLoader;
import unnamed.MenuItemHelper;
import unnamed.MenuSettingLoader;
import unnamed.NetworkUtil;
import unnamed.NumberParser;
import unnamed.DeviceRegistry;
import unnamed.OrderDishUtils;
import unnamed.OrderSyncApi;
import unnamed.PackageMenuLoader;
import unnamed.ParamConfigStore;
import unnamed.PayConfigLoader;
import unnamed.PosDispatcher;
import unnamed.PreferenceStore;

public class PosSession extends BaseConfig {

    /**
     * Created eagerly. The private constructor leaves getInstance as the only way to reach it.
     */
    private static final PosSession INSTANCE = new PosSession();
    public String shopGuid = "";
    public ShopDBModel shopModel = new ShopDBModel();
    public String brandCode = "";
    public String serverAddress = "";
    public String hostGuid = "";
    public String hostInfo = "";
    /**
     * Starts at 12. loadHostType resets it and, outside retail mode, keeps it within 11 to 14.
     */
    public int hostCls = 12;
    public LinkedHashMap<String, List<String>> categoryMap = new LinkedHashMap<>();
    public ArrayMap<String, String> shopSettings = new ArrayMap<>();
    //套餐
    public SparseArray<SparseArray<MenuPackageGroup>> packageGroups = new SparseArray<>();
    //规格配置

    public SparseArray<List<UnitModel>> unitsByItem = new SparseArray<>();
    public List<BillSourceDBModel> billSources = new ArrayList<>();
    public List<BillSourceDBModel> payBillSources = new ArrayList<>();

    public LinkedHashMap<String, MenuIngredientType> ingredientTypes = new LinkedHashMap<>();

    public LinkedHashMap<String, List<String>> categoryGroups = new LinkedHashMap<>();

    public ArrayMap<String, MenuExtra> menuExtras = new ArrayMap<>();
    //当前用户
    public UserDBModel currentUser = null;
    public boolean fiFlag = false;
    public String pendingCode = "";
    //当前操作人
    public String operator = "";
    //营业日期
    public String businessDate = "";
    //当前班次
    public String shiftId = "";
    public String currentOrderId = "";
    public String currentTableId = "";
    public String lockedTableId = "";
    public String orderOptToken = "";
    public int mobilePayType = 0;
    //绑定菜品分类
    public LinkedHashMap<String, MenuTypeBean> menuTypeMap = new LinkedHashMap<>();
    public List<MenuTypeBean> menuTypes = new ArrayList<>();
    //备注
    public String note = "";
    //是否可打印
    public boolean printable = true;
    public String extraInfo = "";

    @Deprecated
    public String sessionToken = "";//不规范的code，移到string table里

    public ArrayMap<Integer, MenuEffectiveInfo> effectiveInfo = new ArrayMap<>();//菜品有效期
    //折扣栏优惠信息
    public List<CouponBargainModel> bargains = new ArrayList<>();


    /**
     * Filled by loadMaxQuantities and read through getPayTypeCount.
     */
    public SparseIntArray payTypeCounts = new SparseIntArray();

    public String defaultValue = "0";
    public boolean initialized = false;

    private PosSession() {
    }

    public static PosSession getInstance() {
        return INSTANCE;
    }

    /**
     * loadShopData queries by shopGuid, which is set here only by loadCodes, so initConfig should
     * run before init.
     */
    public void init() {
        loadShopData();
    }

    /*
     *初始化配置
     * */
    public void initConfig() {
        //初始化配置文件
        loadCodes();
    }

    public void loadCodes() {
        // Each field is read from PreferenceStore under a fixed integer key.
        brandCode = PreferenceStore.getString(101);
        serverAddress = PreferenceStore.getString(102);
        shopGuid = PreferenceStore.getString(104);
    }

    public void loadPackageGroups() {
        // The whole map is replaced on each call.
        packageGroups = PackageMenuLoader.loadPackageGroups(shopGuid);
    }

    /*
     *设置店铺信息
     * */
    protected void loadShopData() {
        HostBinder.bindShop(getInstance().shopGuid);
        // shopModel can be null when no active shop row matches; isRetailMode and the logo preload
        // below allow for this.
        shopModel = SqliteQuery.queryModel("mwclient.sqlite", "select * from " + DBModel.getTableName(ShopDBModel.class) + " where fiStatus='1' and fsShopGUID='" + shopGuid + "'", ShopDBModel.class);
        // Runs after the shop query because isRetailMode reads shopModel.
        loadHostType();

        shopSettings = MenuSettingLoader.loadShopSettings(shopGuid);
        // Menu extras are derived from the settings loaded just above, so this order must hold.
        menuExtras = MenuSettingLoader.loadMenuExtras(shopGuid, shopSettings);
        // 预处理套餐数据
        loadPackageGroups();

        billSources = BillSourceLoader.loadBillSources();
        payBillSources = BillSourceLoader.loadPayBillSources();
        //菜品职能加工信息
        ingredientTypes = MenuIngredientLoader.loadIngredientTypes(shopGuid);
        categoryGroups = MenuIngredientLoader.loadIngredientGroupMap(shopGuid);
        //菜品规格
        unitsByItem = MenuItemHelper.loadUnits();
        //菜品有效期
        effectiveInfo = MenuDataLoader.loadEffectiveMenuItems();
        //加载最大的point量
        payTypeCounts = MenuDataLoader.loadMaxQuantities();

        // Fills the menu-type collections in place from the current shopGuid.
        reloadMenuTypes();

        PayConfigLoader.loadPayConfig(shopGuid);

        //初始化小票打印
        PrintConnector.getInstance().init(AppContext.getContext());
        PosDispatcher.getInstance().init(AppContext.getContext());
        if (shopModel != null) {
            ImageKeyUtil.preloadImages(new String[]{shopModel.fslogourl});
        }
        // Runs last. The sell-out result is applied in the response callback, not returned here.
        sendSellOutRequest();
    }

    /*
     *设置硬件信息
     * */
    public void loadHostType() {
        // The host id comes from preference key 802 and is used to look up this shop's host row.
        hostGuid = PreferenceStore.getString(802);
        HostDBModel host = DeviceRegistry.findHost(getInstance().shopGuid, hostGuid);
        if (isRetailMode()) {
            // In retail mode the class is parsed from preference key 10100 and is not
            // range-checked.
            hostCls = NumberParser.parseInt(PreferenceStore.getString(10100), 0);
        } else {
            // When no host row is found, the previous hostCls is kept and then range-checked.
            if (host != null) {
                hostCls = host.fiHostCls;
            }
            switch (hostCls) {
                case 11:
                case 12:
                case 13:
                case 14: {

                }
                break;
                // Any class outside 11 to 14 becomes 12. For example, a host with fiHostCls 15
                // ends up as 12.
                default: {
                    hostCls = 12;
                }
            }
        }
    }


    public synchronized void reloadMenuTypes() {
        // Synchronized, and the same map and list instances are cleared and refilled, so holders
        // of these references see the new contents.
        menuTypeMap.clear();
        menuTypes.clear();
        MenuItemHelper.loadMenuTypes(shopGuid, menuTypeMap, menuTypes);
    }

    //加载不可点菜的信息列表
    private void sendSellOutRequest() {
        ApiProxyFactory.createWithListener(OrderSyncApi.class, null,
                new FailureCallback<GetSellOutResponse>() {
                    @Override
                    public void onResponse(SocketResponse<GetSellOutResponse> response) {
                        // Only onResponse is overridden. It passes the response data list to
                        // applySellOutStock.
                        OrderDishUtils.applySellOutStock(response.data.dataList);
                    }
                }).getSellOut(false);
    }

    private SparseIntArray cachedInts = new SparseIntArray();
    private SparseArray<String> cachedStrings = new SparseArray<>();
    private HashMap<String, String> cachedMap = new HashMap<>();
    /**
     * Evaluated once, when the singleton is created.
     */
    public boolean networkAvailable = NetworkUtil.isNetworkAvailable(DinnerApplication.instance);

    public synchronized int getCachedInt(int key) {
        // Returns -1 when the key is absent. getInstance() is this same object.
        return getInstance().cachedInts.get(key, -1);
    }

    public synchronized void setCachedInts(SparseIntArray cachedInts) {
        // Replaces the whole cache with the caller's map object.
        this.cachedInts = cachedInts;
    }

    public int getPayTypeCount(int fiPayMethod) {
        // Returns -1 when no count was loaded for this pay method. Unlike the int cache methods,
        // this is not synchronized.
        return this.payTypeCounts.get(fiPayMethod, -1);
    }

    /**
     * 清空缓存数字
     */
    public synchronized void clearCachedInts() {
        cachedInts.clear();
    }

    /**
     * 移除缓存数字
     *
     * @param key
     */
    public synchronized void removeCachedInt(int key) {
        cachedInts.delete(key);
    }

    public void setBargains(List<CouponBargainModel> bargains) {
        // Clearing first means null or empty input leaves an empty list, and the same list
        // instance is kept.
        this.bargains.clear();
        if (ListUtils.isNullOrEmpty(bargains)) {
            return;
        }
        this.bargains.addAll(bargains);
    }

    /**
     * 设置操作人信息
     *
     * @param cName
     */
    public void setOperator(String cName) {
        this.operator = cName;
    }

    /**
     *
     * 缓存字符串
     * @param key
     *
     * @param value
     */
    public void setCachedString( int key,String value) {
        // Only these keys are updated in memory; others are dropped from memory so the next read
        // reloads them. Every key is still written to preferences.
        if (key == 122 || key == 124 || key == 125 || key == 126 || key == 411 || key == 127) {
            cachedStrings.put(key, value);
        } else {
            cachedStrings.remove(key);
        }
        PreferenceStore.putString(key,value);
    }

    /**
     * 取缓存字符串
     *
     * @param key
     * @return
     */
    public String getCachedString(int key,String defaultValue) {
        // A missing or empty entry is read from PreferenceStore with the given default, and the
        // result is cached, default included. For example, if key 122 is not cached and the store
        // lacks it, a default of "x" is cached and returned.
        if (TextUtils.isEmpty(cachedStrings.get(key))) {
            cachedStrings.put(key,PreferenceStore.getString(key,defaultValue));
        }
        return cachedStrings.get(key);
    }

    /**
     * 设置不规范的code
     * @param code
     */
    public void setSomeCode( String code ) {
        this.sessionToken = code;
        // The value is also persisted under preference key 303.
        PreferenceStore.putString(303, code);
    }

    public void putCachedMap(String key, String value) {
        cachedMap.put(key, value);
        // The value goes both to memory and to ParamConfigStore.
        ParamConfigStore.putValue(key, value);
        // After storing, a change to any of these three keys reloads the pay config for the
        // current shop.
        if (TextUtils.equals("115", key) || TextUtils.equals("111", key) || TextUtils.equals("112", key)) {
            PayConfigLoader.loadPayConfig(getInstance().shopGuid);
        }
    }

    public String getCachedMap(String key, String defaultValue) {
        // Works like getCachedString but reads ParamConfigStore. A loaded default is also kept in
        // the map.
        if (TextUtils.isEmpty(cachedMap.get(key))) {
            cachedMap.put(key, ParamConfigStore.getValue(key, defaultValue));
        }
        return cachedMap.get(key);
    }

    public void setOrderOptToken(String orderOptToken) {
        this.orderOptToken = orderOptToken;
    }

    /**
     * 以 admin 或 99999 登录
     */
    public boolean isAdminMode() {
        return currentUser != null && (TextUtils.equals(currentUser.fsUserId, "admin") || TextUtils.equals(currentUser.fsUserId, "99999"));
    }

    public boolean isRetailMode() {
        // Shop type 1 counts as retail. Returns false when no shop row was loaded.
        return shopModel != null && shopModel.fiShopType == 1;
    }
}
