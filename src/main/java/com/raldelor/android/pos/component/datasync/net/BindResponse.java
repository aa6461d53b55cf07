/*
 * Holds the binding reply: a tag string and a BindDataModel payload.
 */
package com.raldelor.android.pos.component.datasync.net;

import com.raldelor.android.pos.component.datasync.net.model.BindDataModel;

public class BindResponse extends BasePosResponse {
    public String tag = "";

    /**
     * data starts as an empty BindDataModel instead of null, so reading it before anything is
     * assigned does not throw.
     */
    public BindDataModel data = new BindDataModel();
}
