/*
 * Fills a shared map from payment type id to name, using only the active rows (fiStatus '1') of
 * tbpaymenttype. load clears and refills the map under the class lock, and a repeated id keeps the
 * name from the last row.
 */
package com.raldelor.android.pos.db.business.pay;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.sqlite.base.SqliteQuery;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Payment type names by id, read from tbpaymenttype at start.
 */
public class PayTypeCache {
    public static final Map<String, String> NAMES = new HashMap<>();

    public static synchronized void load() {
        List<JSONObject> rows = SqliteQuery.queryList("posclientdb.sqlite", "select fsPaymentTypeId, fsPaymentTypeName from tbpaymenttype where fiStatus = '1'", JSONObject.class);
        NAMES.clear();
        for (JSONObject row : rows) {
            NAMES.put(row.getString("fsPaymentTypeId"), row.getString("fsPaymentTypeName"));
        }
    }
}
