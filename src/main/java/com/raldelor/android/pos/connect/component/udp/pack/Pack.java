/*
 * Packs built here carry this app's head and the shop ID read from preferences. Callers set method
 * and value themselves.
 */
package com.raldelor.android.pos.connect.component.udp.pack;

import unnamed.PreferenceStore;

/**
 * UDP 组播包 (JSON). head tells the sender's kind, method the action and value its payload;
 * shopID lets receivers ignore packs from other shops.
 */
public class Pack {
    /**
     * 本应用发出的包头
     */
    public static final String HeadUniq = "com.raldelor.android.pos";

    public String head = "";

    public String method = "";

    public String value = "";

    public String shopID = "";

    /**
     * 新建本应用的包, 带上本地门店ID
     */
    public static Pack build() {
        Pack pack = new Pack();
        pack.head = HeadUniq;
        String shopID = PreferenceStore.getString(104);
        // A missing preference becomes an empty string, so build never leaves shopID null.
        pack.shopID = shopID == null ? "" : shopID;
        return pack;
    }
}
