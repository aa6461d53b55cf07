/*
 * Sends requests that extend this class to a shop-specific base URL, built by placing stored
 * config value 104 between a fixed prefix and a fixed suffix.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.PreferenceStore;

public class BaseMBossRequest extends BasePosRequest {
    @Override
    public String optBaseUrl() {
        // The config value is read on every call, so a change to setting 104 takes effect on the
        // next request without rebuilding anything.
        return "http://pos-sync.example/posapi/shop/" + PreferenceStore.getConfig(104) + "-103/shopapi/";
    }
}
