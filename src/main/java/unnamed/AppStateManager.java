/*
 * Keeps process-wide app state in one eager singleton: the current shop GUID, the sync and
 * scheduler helpers, per-key lock objects, a key-to-UUID registry, and in-memory caches of member
 * comments and table QR models. refreshLocalData and refreshAndLogin both go through
 * reloadShopData, which resets sync, reads the shop GUID from local SQLite, and then reinitialises
 * payment data, pay settings, print settings and the pay-type cache in a fixed order. Other
 * classes, such as OrderCacheManager, get shared monitors by table id through the static lock
 * helpers. destroy stops background work and nulls every map. After that, the cache getters return
 * null and puts are ignored, while the UUID and lock maps are rebuilt lazily.
 */
package unnamed;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raldelor.android.drivenbus.DriverBus;
import com.raldelor.android.pos.business.print.PrintSettings;
import com.raldelor.android.pos.component.datasync.net.TableQRBiznessModel;
import com.raldelor.android.pos.component.member.net.model.MemberComments;
import com.raldelor.android.pos.db.business.order.OrderDBUtil;
import com.raldelor.android.pos.db.business.pay.PaySettingDBUtil;
import com.raldelor.android.pos.db.business.pay.PayTypeCache;
import com.raldelor.android.sqlite.base.DBSimpleUtil;

import java.util.HashMap;
import java.util.UUID;

import com.raldelor.android.pos.base.BaseConfig;

public class AppStateManager extends BaseConfig {

    private static final AppStateManager INSTANCE = new AppStateManager();

    /**
     * Guards uuidByKey only. lockByKey is guarded instead by this object's monitor, through the
     * synchronized getOrCreateLock.
     */
    private final Object cacheLock = new Object();
    public String shopGuid = "";
    public SyncManager syncManager = new SyncManager();
    public TaskScheduler cacheManager = new TaskScheduler();

    /**
     * Holds only the newest UUID issued for each key, so a later createUuidFor call for the same
     * key makes the earlier token stop matching.
     */
    private ArrayMap<String, String> uuidByKey = new ArrayMap<>();
    /**
     * One monitor per non-empty key, created on first request and kept until destroy, so repeated
     * calls with the same key always yield the same Object.
     */
    private HashMap<String, Object> lockByKey = new HashMap<>();
    /**
     * Shared monitor for every empty or null key, so all such callers serialise on one lock.
     */
    private Object globalLock = new Object();
    private ArrayMap<String, MemberComments> memberCommentsMap = new ArrayMap<>();
    private ArrayMap<String, TableQRBiznessModel> tableQrMap = new ArrayMap<>();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public static Object getLockFor(String key) {
        return getInstance().getOrCreateLock(key);
    }

    /**
     * Orders on the same table share one monitor because the key is the table id read from the
     * database. If that lookup yields null or empty, the result is globalLock.
     */
    public static Object getOrderLock(String orderId) {
        String tableId = OrderDBUtil.queryTableId(orderId);
        return AppStateManager.getLockFor(tableId);
    }

    public static String getString2(int resId) {
        return AppContextHolder.getContext().getResources().getString(resId);
    }

    /**
     * Substitutes param into the resource's format string the same way Resources.getString with
     * format arguments does.
     */
    public static String getFormattedString(int resId, Object... param) {
        return AppContextHolder.getContext().getResources().getString(resId, param);
    }

    /**
     * Does the full reload and also starts sync and the scheduler looper. refreshAndLogin reloads
     * and triggers login but starts neither.
     */
    public void refreshLocalData() {
        reloadShopData(false);
        syncManager.start();
        cacheManager.startLooper();
    }

    public void refreshAndLogin() {
        reloadShopData(true);
    }

    /**
     * Order matters: shopGuid must be read before PaySettingDBUtil.init receives it. The query
     * keeps the first tbShop row by ascending fiStatus. The IM login call is sent through
     * DriverBus only when loginIM is true.
     */
    public void reloadShopData(boolean loginIM) {
        syncManager.reset();
        shopGuid = DBSimpleUtil.queryString("posclientdb.sqlite",
                "select fsShopGUID from tbShop order by fiStatus asc");
        ShopInfoUploader.upload();

        PaymentManager.getInstance().refresh();
        PaySettingDBUtil.init(shopGuid);
        PrintSettings.init();

        if (loginIM) {
            DriverBus.call("xmpp/dologin");
        }

        PayTypeCache.load();
    }

    public void stopSync() {
        if (syncManager != null)
            syncManager.stop();
    }

    /**
     * Empty keys get "" and nothing is stored. Otherwise a new random UUID replaces any earlier
     * one, e.g. calling it twice for "a" leaves only the second token valid.
     */
    public String createUuidFor(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String uuid = UUID.randomUUID().toString();
        synchronized (cacheLock) {
            if (uuidByKey == null) {
                uuidByKey = new ArrayMap<>();
            }
            uuidByKey.put(key, uuid);
        }
        return uuid;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an absent key matches a null uuid. After
     * destroy the map is null and this returns false.
     */
    public boolean isUuidMatch(String key, String uuid) {
        synchronized (cacheLock) {
            return uuidByKey != null && TextUtils.equals(uuidByKey.get(key), uuid);
        }
    }

    public void removeUuid(String key) {
        synchronized (cacheLock) {
            if (uuidByKey != null)
                uuidByKey.remove(key);
        }
    }

    public void clearUuids() {
        synchronized (cacheLock) {
            if (uuidByKey != null)
                uuidByKey.clear();
        }
    }

    /**
     * Synchronized on the instance so concurrent callers asking for the same key receive one
     * shared object instead of each creating their own.
     */
    public synchronized Object getOrCreateLock(String key) {
        Object lock;
        if (TextUtils.isEmpty(key)) {
            lock = globalLock;
        } else {
            if (lockByKey == null) {
                lockByKey = new HashMap<>();
            }
            lock = lockByKey.get(key);
            if (lock == null) {
                lock = new Object();
                lockByKey.put(key, lock);
            }
        }

        return lock;
    }

    /**
     * 缓存会员评论
     *
     * @param key
     * @param val
     */
    public void putMemberComments(String key, MemberComments val) {
        // Empty keys are ignored. After destroy the map is null, so the value is silently dropped.
        if (!TextUtils.isEmpty(key) && memberCommentsMap != null) {
            memberCommentsMap.put(key, val);
        }
    }

    /**
     * Returns null for an empty key, an unknown key, or after destroy.
     */
    public MemberComments getMemberComments(String key) {
        if (!TextUtils.isEmpty(key) && memberCommentsMap != null) {
            return memberCommentsMap.get(key);
        }
        return null;
    }

    public void removeMemberComments(String key) {
        if (!TextUtils.isEmpty(key) && memberCommentsMap != null) {
            memberCommentsMap.remove(key);
        }
    }


    /**
     * Only null models are rejected here; the key is not checked, whereas getTableQr returns null
     * for any empty key.
     */
    public void putTableQr(String key, TableQRBiznessModel val) {
        if (val != null && tableQrMap != null)
            tableQrMap.put(key, val);
    }

    public TableQRBiznessModel getTableQr(String key) {
        if (!TextUtils.isEmpty(key) && tableQrMap != null) {
            return tableQrMap.get(key);
        }
        return null;
    }

    public void removeTableQr(String key) {
        if (!TextUtils.isEmpty(key) && tableQrMap != null) {
            tableQrMap.remove(key);
        }
    }

    public void clearTableQrs() {
        if (tableQrMap != null) {
            tableQrMap.clear();
        }
    }

    /**
     * Background loops are stopped before the maps are cleared and nulled. Later cache puts are
     * dropped, but createUuidFor and getOrCreateLock recreate their maps.
     */
    public void destroy() {
        if (cacheManager != null) {
            cacheManager.stopLooper();
        }
        stopSync();
        if (tableQrMap != null) {
            tableQrMap.clear();
        }
        tableQrMap = null;

        if (memberCommentsMap != null) {
            memberCommentsMap.clear();
        }
        memberCommentsMap = null;

        if (lockByKey != null) {
            lockByKey.clear();
        }
        lockByKey = null;

        if (uuidByKey != null) {
            uuidByKey.clear();
        }
        uuidByKey = null;
    }
}
