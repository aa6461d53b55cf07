/*
 * Sends requests that extend this class to the base URL that ServerUrls2.getCreditOrderApiUrl
 * returns, instead of the default base.
 */
package com.raldelor.android.pos.component.datasync.net;

import unnamed.ServerUrls2;

public class BaseCrossRequest extends BasePosRequest {
    @Override
    public String optBaseUrl() {
        return ServerUrls2.getCreditOrderApiUrl();
    }
}
