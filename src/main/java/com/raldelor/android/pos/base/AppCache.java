/*
 * Static accessor only; getInstance returns whatever PosSession.getInstance returns, so both names
 * reach one cache.
 */
package com.raldelor.android.pos.base;

/**
 * The session cache under the name some callers use; the cache itself is PosSession.
 */
public class AppCache {

    public static PosSession getInstance() {
        return PosSession.getInstance();
    }
}
