/*
 * Returns the emanage login address, choosing the production host in train or normal mode and the
 * test host otherwise.
 */
package com.raldelor.android.pos.business.sync.component;

import com.raldelor.android.pos.base.PosMode;

public class EmanageUrls {
    public static String getLoginUrl() {

        if (PosMode.isModeTrainOrNormal()) {
            return "http://shop.pos.example/emanage/login";
        } else {
            return "http://shop.test.pos.example/emanage/login";
        }
    }
}
