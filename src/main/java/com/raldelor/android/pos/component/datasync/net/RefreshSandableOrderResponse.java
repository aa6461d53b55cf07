/*
 * Holds a tag and a list of Integer values, starting empty.
 */
package com.raldelor.android.pos.component.datasync.net;

import java.util.ArrayList;
import java.util.List;

public class RefreshSandableOrderResponse extends BasePosResponse {
    public String tag = "";

    public List<Integer> data = new ArrayList<Integer>();

}
