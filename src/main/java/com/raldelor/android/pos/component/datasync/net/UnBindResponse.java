/*
 * Holds the unbind reply as tag and data strings.
 */
package com.raldelor.android.pos.component.datasync.net;

public class UnBindResponse extends BasePosResponse {
    public String tag = "";
    public String data = "";

}
