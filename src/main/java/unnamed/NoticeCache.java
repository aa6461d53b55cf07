/*
 * Keeps the latest fast-food order list in one shared instance.
 */
package unnamed;

import com.raldelor.android.pos.db.business.fastfood.FastFoodSimpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近一次取到的快餐单列表
 */
public class NoticeCache {
    public static final NoticeCache instance = new NoticeCache();

    private List<FastFoodSimpInfo> fastFoodOrders = new ArrayList<>();

    public synchronized void save(List<FastFoodSimpInfo> list) {
        // A null list becomes empty and any other list is copied, so later changes to the caller's
        // list do not reach the cache.
        fastFoodOrders = list == null ? new ArrayList<FastFoodSimpInfo>() : new ArrayList<>(list);
    }

}
