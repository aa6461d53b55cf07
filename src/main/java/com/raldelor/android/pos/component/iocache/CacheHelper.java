/*
 * Static entry points for a string key–value cache kept in the datacache table. Reads go straight
 * through CacheStore, writes are queued on a background task, and clear() deletes rows whose type
 * is '6' in posclientdb.sqlite.
 */
package com.raldelor.android.pos.component.iocache;

import android.text.TextUtils;

import com.raldelor.android.sqlite.base.SqliteQuery;

import unnamed.BackgroundTask;
import unnamed.TaskRunner;

public class CacheHelper {
    public static boolean enabled = true;

    public static String get(String key) {
        return CacheStore.get(key);
    }

    public static String getOrDefault(String key, String defaultStr) {
        String value = CacheStore.get(key);
        // A null or empty stored value yields defaultStr, and so does the "" that CacheStore
        // returns for a missing key.
        return !TextUtils.isEmpty(value) ? value : defaultStr;
    }

    public static void putAsync(final String key, final String value) {
        TaskRunner.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() {
                String realValue = value == null ? "" : value;
                CacheStore.put(key, realValue);
                return null;
            }
        });
    }

    public static void clear() {
        SqliteQuery.execSql("posclientdb.sqlite", new String[]{"delete from datacache where type='6'"});
    }

}
