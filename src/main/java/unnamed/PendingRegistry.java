/*
 * Static, synchronized bookkeeping for request results keyed by request id: a list of ids waiting
 * for a result, a map of stored results and a map of callbacks. takeCallback hands out a callback
 * and removes it along with the id's waiting entry, so the same callback is not returned twice.
 * ResultDelivery and ResultHandler use takeCallback, isPending and putResult to route responses
 * that lack a direct callback.
 */
package unnamed;

import com.raldelor.android.base.net.NetResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 待处理数据结果对照表
 *
 */
public class PendingRegistry {
    private static List<String> pendingKeys = new ArrayList<>();
    private static LinkedHashMap<String, NetResponse> pendingResults = new LinkedHashMap<>();
    private static LinkedHashMap<String, NetCallback> callbacks = new LinkedHashMap<>();

    /**
     * 放置请求结果
     */
    public static synchronized void putResult(String rid, NetResponse response){
        pendingResults.put(rid, response);
    }

    /**
     * 根据requestId获取已存储的NetCallback,并从hashmap中移除
     */
    public static synchronized NetCallback takeCallback(String rid){
        NetCallback cb = callbacks.get(rid);
        if(cb != null){
            callbacks.remove(rid);
            removePending(rid);
        }
        return cb;
    }

    /**
     * requestId是否在同步等待请求结果
     */
    public static synchronized boolean isPending(String rid){
        return pendingKeys != null && pendingKeys.indexOf(rid) >= 0;
    }

    /**
     * 在同步等待队列中删除数据
     */
    public static synchronized void removePending(String rid){
        if(pendingKeys.contains(rid)){
            pendingKeys.remove(rid);
        }
    }
}
