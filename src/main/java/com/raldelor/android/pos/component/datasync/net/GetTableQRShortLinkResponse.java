/*
 * Holds the short-link reply model.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.TasbleQRSortLinkMode;

public class GetTableQRShortLinkResponse extends BasePosResponse {
    /**
     * It is set to null explicitly, so it stays null until a value is assigned.
     */
    public TasbleQRSortLinkMode data = null;
}
