/*
 * Persists values in one private SharedPreferences file named "obj_cache". Objects are stored as
 * fastjson JSON strings and parsed back into a given class, longs are stored natively, and
 * clearCache wipes the whole file. Both kinds share one key space, so readers and writers must
 * agree on each key's type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class ObjectCache {
    public static <T> T getObject(Context context, String key, Class<T> tClass) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("obj_cache", Context.MODE_PRIVATE);
        // A missing key yields the empty default, so the method returns null without parsing.
        String cache = sharedPreferences.getString(key, "");
        T value = null;
        if (!TextUtils.isEmpty(cache)) {
            value = JSON.parseObject(cache, tClass);
        }
        return value;
    }

    public static <T> void putObject(Context context, T object, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("obj_cache", Context.MODE_PRIVATE);
        String cache = JSON.toJSONString(object);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, cache);
        // apply writes to disk asynchronously, but later reads see the new value in memory at
        // once.
        editor.apply();
    }

    public static void putLong(Context context, String key, long millis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("obj_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, millis);
        editor.apply();
    }

    public static long getLong2(Context context, String key) {
        long value = -1;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("obj_cache", Context.MODE_PRIVATE);
            // -1 comes back both for a missing key and when the stored value is not a long,
            // because getLong then throws ClassCastException, which is caught here.
            value = sharedPreferences.getLong(key, -1);
        } catch (Exception e) {
        }
        return value;
    }

    public static void clearCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("obj_cache", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, unlike the apply used by the put
        // methods, and removes every key in the file.
        sharedPreferences.edit().clear().commit();
    }
}
