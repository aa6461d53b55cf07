/*
 * Holds the state-change reply as a single string.
 */
package com.raldelor.android.pos.component.datasync.net;

public class ModifyWechatOrderResponse extends BasePosResponse {
    public String data = "";
}
